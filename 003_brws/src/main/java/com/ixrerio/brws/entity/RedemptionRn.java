/*
 * Maps one row of the REDEMPTION_RN_V view to a serializable JPA entity. Each column is exposed
 * through a plain getter and setter with no logic. The sender reference alone is the identifier,
 * so two rows sharing a SNDR_REF are treated as the same entity.
 */
package com.ixrerio.brws.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 贖回庫存rn
 *
 *
 */
@Entity
@Table(name = "REDEMPTION_RN_V")
public class RedemptionRn implements Serializable {

	private static final long serialVersionUID = 1204010484733475180L;

	/**
	 * Sole primary key; the other columns do not take part in identity.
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

	@Column(name = "AGR_ID")
	private String agrid;

	@Column(name = "CPRTY_ID")
	private String cprtyId;

	@Column(name = "FVAL")
	private BigDecimal fval;

	@Column(name = "CURRENCY")
	private String currency;

	@Column(name = "RDMP_DT")
	private Date rdmpDt;

	/**
	 * A primitive int, so it is 0 on a new instance until set and cannot hold null.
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
