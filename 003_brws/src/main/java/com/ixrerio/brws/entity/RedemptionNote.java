/*
 * Maps each row of REDEMPTION_NOTE_V to an object keyed by SNDR_REF, holding party, agreement and
 * counterparty ids, the ISIN, a business date, a face value, a currency, a redemption date and a
 * numeric status. JPA fills the fields through their annotations and the implicit no-argument
 * constructor, and the accessors pass values through with no conversion.
 */
package com.ixrerio.brws.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "REDEMPTION_NOTE_V") // 檢視表
public class RedemptionNote implements Serializable {

	private static final long serialVersionUID = 1204010484733475180L;

	/**
	 * SNDR_REF is the sole JPA identity, so within one persistence context, rows sharing it
	 * resolve to the same instance.
	 */
	@Id
	@Column(name = "SNDR_REF")
	private String sndrRef;

	@Column(name = "PRTY_ID")
	private String prtyId;

	@Column(name = "ISIN")
	private String isin;

	@Column(name = "BCSS_BUS_DT")
	private Date bcssBusDt;

	// 授權序號
	@Column(name = "AGR_ID")
	private String agrid;

	@Column(name = "AGR_PRTY_ID")
	private String agrPrtyId;

	// 交易對方
	@Column(name = "CPRTY_ID")
	private String cprtyId;

	// 面額
	@Column(name = "FVAL")
	private BigDecimal fval;

	// 幣別
	@Column(name = "CURRENCY")
	private String currency;

	@Column(name = "RDMP_DT")
	private Date rdmpDt;

	/**
	 * A primitive int, so the status cannot be null in Java and defaults to 0 on a new instance.
	 */
	@Column(name = "ST")
	private int st;

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public String getSndrRef() {
		return sndrRef;
	}

	public void setSndrRef(String sndrRef) {
		this.sndrRef = sndrRef;
	}

	public String getPrtyId() {
		return prtyId;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

	public String getIsin() {
		return isin;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public Date getBcssBusDt() {
		return bcssBusDt;
	}

	public void setBcssBusDt(Date bcssBusDt) {
		this.bcssBusDt = bcssBusDt;
	}

	public String getAgrid() {
		return agrid;
	}

	public void setAgrid(String agrid) {
		this.agrid = agrid;
	}

	public String getAgrPrtyId() {
		return agrPrtyId;
	}

	public void setAgrPrtyId(String agrPrtyId) {
		this.agrPrtyId = agrPrtyId;
	}

	public String getCprtyId() {
		return cprtyId;
	}

	public void setCprtyId(String cprtyId) {
		this.cprtyId = cprtyId;
	}

	public BigDecimal getFval() {
		return fval;
	}

	public void setFval(BigDecimal fval) {
		this.fval = fval;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Date getRdmpDt() {
		return rdmpDt;
	}

	public void setRdmpDt(Date rdmpDt) {
		this.rdmpDt = rdmpDt;
	}

}
