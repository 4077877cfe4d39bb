/*
 * Maps rows of NPCPSRDMDETAILS_V to objects keyed by ISIN, holding issuer and party ids, issue,
 * sell, maturity and business dates, both a face value and a total nominal amount, and a currency
 * code. JPA fills the fields through their annotations and the implicit no-argument constructor.
 * The getters and setters pass values through unchanged, so any relation between the two amounts
 * is not enforced here.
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
@Table(name = "NPCPSRDMDETAILS_V") // 檢視表
public class NpcpsrdmDetails implements Serializable {
	
	private static final long serialVersionUID = -3124783586935620356L;

	/**
	 * The key is ISIN alone, so within a persistence context, rows that share an ISIN come back as
	 * the same object.
	 */
	@Id
	@Column(name = "ISIN")
	private String isin;

	@Column(name = "ISSR_ID")
	private String issrId;

	@Column(name = "PRTY_ID")
	private String prtyId;

	@Column(name = "ISS_DT")
	private Date issDt;

	@Column(name = "SELL_DT")
	private Date sellDt;

	@Column(name = "MAT_DT")
	private Date matDt;

	@Column(name = "TH_MAT_DT")
	private Date thMatDt;

	/**
	 * fval and ttlNomAmt are separate BigDecimal columns. Setting one never updates the other, and
	 * equals on either compares scale as well as value, so 10.0 and 10.00 differ.
	 */
	@Column(name = "FVAL")
	private BigDecimal fval;

	@Column(name = "TTL_NOM_AMT")
	private BigDecimal ttlNomAmt;

	@Column(name = "CCY_CODE")
	private String ccyCode;

	@Column(name = "BUS_DT")
	private Date busDt;

	public String getIsin() {
		return isin;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public String getIssrId() {
		return issrId;
	}

	public void setIssrId(String issrId) {
		this.issrId = issrId;
	}

	public String getPrtyId() {
		return prtyId;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

	public Date getIssDt() {
		return issDt;
	}

	public void setIssDt(Date issDt) {
		this.issDt = issDt;
	}

	public Date getSellDt() {
		return sellDt;
	}

	public void setSellDt(Date sellDt) {
		this.sellDt = sellDt;
	}

	public Date getMatDt() {
		return matDt;
	}

	public void setMatDt(Date matDt) {
		this.matDt = matDt;
	}

	public Date getThMatDt() {
		return thMatDt;
	}

	public void setThMatDt(Date thMatDt) {
		this.thMatDt = thMatDt;
	}

	public BigDecimal getFval() {
		return fval;
	}

	public void setFval(BigDecimal fval) {
		this.fval = fval;
	}

	public BigDecimal getTtlNomAmt() {
		return ttlNomAmt;
	}

	public void setTtlNomAmt(BigDecimal ttlNomAmt) {
		this.ttlNomAmt = ttlNomAmt;
	}

	public String getCcyCode() {
		return ccyCode;
	}

	public void setCcyCode(String ccyCode) {
		this.ccyCode = ccyCode;
	}

	public Date getBusDt() {
		return busDt;
	}

	public void setBusDt(Date busDt) {
		this.busDt = busDt;
	}

}
