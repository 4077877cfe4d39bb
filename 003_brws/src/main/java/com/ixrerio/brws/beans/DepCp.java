/*
 * Holds the fields of a DepCp request section, all stored as text with no parsing or checks.
 * JsonData.getPrtyId reads prtyId from here when the action is C001.
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DepCp implements Serializable {
	private static final long serialVersionUID = 614924403960969563L;
	private String prtyId;
	private String isin;
	private String issrId;
	private String cshSys;
	/**
	 * The name given equals the one Jackson would derive from getCprtyId, so the JSON key stays
	 * "cprtyId" even if the field is renamed.
	 */
	@JsonProperty("cprtyId")
	private String cprtyId;
	private String agrId;
	/**
	 * The face value is kept as a String, so its numeric format and precision pass through
	 * unchanged.
	 */
	private String fval;
	private String issDt;
	private String thMatDt;
	private String payerNm;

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

	public String getIssrId() {
		return issrId;
	}

	public void setIssrId(String issrId) {
		this.issrId = issrId;
	}

	public String getCshSys() {
		return cshSys;
	}

	public void setCshSys(String cshSys) {
		this.cshSys = cshSys;
	}

	public String getCprtyId() {
		return cprtyId;
	}

	public void setCprtyId(String cprtyId) {
		this.cprtyId = cprtyId;
	}

	public String getAgrId() {
		return agrId;
	}

	public void setAgrId(String agrId) {
		this.agrId = agrId;
	}

	public String getFval() {
		return fval;
	}

	public void setFval(String fval) {
		this.fval = fval;
	}

	public String getIssDt() {
		return issDt;
	}

	public void setIssDt(String issDt) {
		this.issDt = issDt;
	}

	public String getThMatDt() {
		return thMatDt;
	}

	public void setThMatDt(String thMatDt) {
		this.thMatDt = thMatDt;
	}

	public String getPayerNm() {
		return payerNm;
	}

	public void setPayerNm(String payerNm) {
		this.payerNm = payerNm;
	}
}
