/*
 * Maps rows of NPCPWTDRDETAILS to objects keyed by ISIN, holding issuer, party and AGR_ID
 * identifiers, issue, maturity and business dates, a face value and a currency code. JPA reads and
 * writes the fields directly via their annotations and the implicit no-argument constructor, and
 * the accessors apply no validation.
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
@Table(name = "NPCPWTDRDETAILS")
public class NpcpwtdrDetails implements Serializable {

	private static final long serialVersionUID = -7780503161001596737L;

	/**
	 * ISIN alone identifies a row for JPA, so AGR_ID does not distinguish rows that share an ISIN
	 * within one persistence context.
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
	 * Exact decimal storage. Use compareTo for equality of amounts, because equals treats 7.0 and
	 * 7.00 as different.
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
