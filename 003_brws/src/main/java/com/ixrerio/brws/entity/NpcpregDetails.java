/*
 * Maps rows of NPCPREGDETAILS_V to objects keyed by ISIN, holding issuer, party and AGR_ID
 * identifiers, issue, maturity and business dates, a face value and a currency code. JPA populates
 * the fields directly through their annotations and the implicit no-argument constructor, and each
 * accessor only stores or returns its field.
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
@Table(name = "NPCPREGDETAILS_V") // 檢視表
public class NpcpregDetails implements Serializable {

	private static final long serialVersionUID = -6638193174475388846L;

	/**
	 * ISIN is the sole identity. Rows sharing an ISIN with different AGR_ID values therefore
	 * collapse into one instance within a persistence context.
	 */
	@Id
	@Column(name = "ISIN")
	private String isin;

	@Column(name = "ISSR_ID")
	private String issrId;

	@Column(name = "PRTY_ID")
	private String prtyId;

	@Column(name = "AGR_ID")
	private String agrId;

	@Column(name = "ISS_DT")
	private Date issDt;

	@Column(name = "MAT_DT")
	private Date matDt;

	/**
	 * BigDecimal keeps the face value exact; compare values with compareTo, since equals also
	 * compares scale (2.5 against 2.50 is unequal).
	 */
	@Column(name = "FVAL")
	private BigDecimal fval;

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

	public String getAgrId() {
		return agrId;
	}

	public void setAgrId(String agrId) {
		this.agrId = agrId;
	}

	public Date getIssDt() {
		return issDt;
	}

	public void setIssDt(Date issDt) {
		this.issDt = issDt;
	}

	public Date getMatDt() {
		return matDt;
	}

	public void setMatDt(Date matDt) {
		this.matDt = matDt;
	}

	public BigDecimal getFval() {
		return fval;
	}

	public void setFval(BigDecimal fval) {
		this.fval = fval;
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
