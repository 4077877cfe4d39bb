/*
 * Maps each row of NAIINST_V to an object keyed by SNDR_REF, holding party, counterparty and ISIN
 * identifiers, a face value, a numeric status, a currency, issue and maturity dates, and creator
 * and reviewer ids with their timestamps. JPA fills instances through the no-argument constructor
 * and the field annotations. Other code can instead build one from all-string input through the
 * fourteen-argument constructor, which converts each value to its field type.
 */
package com.ixrerio.brws.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

@Entity
@Table(name = "NAIINST_V") // 檢視表
public class Naiinst implements Serializable {

	private static final long serialVersionUID = 1261163566933323448L;

	/**
	 * SNDR_REF is the JPA identity, so within one persistence context, rows that share it map to
	 * the same instance.
	 */
	@Id
	@Column(name = "SNDR_REF")
	private String sndrRef;

	@Column(name = "PRTY_ID")
	private String prtyId;

	@Column(name = "ISIN")
	private String isin;

	@Column(name = "AGR_PRTY_ID")
	private String agrPrtyId;

	@Column(name = "CPRTY_ID")
	private String cprtyId;

	@Column(name = "FVAL")
	private BigDecimal fval;

	/**
	 * A primitive int, so the status has no null state and a freshly constructed object holds 0.
	 */
	@Column(name = "ST")
	private int st;

	@Column(name = "CURRENCY")
	private String currency;

	@Column(name = "ISS_DT")
	private Date issDt;

	@Column(name = "TH_MAT_DT")
	private Date thMatDt;

	@Column(name = "AGR_CREATOR_ID")
	private String agrCreatorId;

	@Column(name = "AGR_CREATOR_TS")
	private Date agrCreatorTs;

	@Column(name = "AGR_REVIEWER_ID")
	private String agrReviewerId;

	@Column(name = "AGR_REVIEWER_TS")
	private Date agrReviewerTs;

	/**
	 * JPA needs this to instantiate the entity when loading rows; it leaves every field at its
	 * default.
	 */
	public Naiinst() {
	}

	/**
	 * Converts string input field by field. fval goes through new BigDecimal, so "1000.50" keeps
	 * scale 2, and st goes through Integer.valueOf, so "3" becomes 3; a null or non-numeric fval
	 * or st throws NumberFormatException. Each date that is null, empty or whitespace becomes
	 * null; otherwise it is parsed as yyyy-MM-dd, and a ParseException escapes as the declared
	 * Exception.
	 */
	public Naiinst(String sndref, String prtyId, String isin, String agrPrtyId, String cprtyId, String fval, String st,
			String currency, String issDt, String thMatDt, String agrCreatorId, String agrCreatorTs,
			String agrReviewerId, String agrReviewerTs) throws Exception {
		// The formatter is lenient by default, so an out-of-range month or day rolls over instead
		// of failing. Parsing stops after the date, so any time part of a timestamp string is
		// ignored and the two Ts fields hold midnight in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		this.sndrRef = sndref;
		this.prtyId = prtyId;
		this.isin = isin;
		this.agrPrtyId = agrPrtyId;
		this.cprtyId = cprtyId;
		this.fval = new BigDecimal(fval);
		this.st = Integer.valueOf(st);
		this.currency = currency;
		this.issDt = StringUtils.isNotBlank(issDt) ? sdf.parse(issDt) : null;
		this.thMatDt = StringUtils.isNotBlank(thMatDt) ? sdf.parse(thMatDt) : null;
		this.agrCreatorId = agrCreatorId;
		this.agrCreatorTs = StringUtils.isNotBlank(agrCreatorTs) ? sdf.parse(agrCreatorTs) : null;
		this.agrReviewerId = agrReviewerId;
		this.agrReviewerTs = StringUtils.isNotBlank(agrReviewerTs) ? sdf.parse(agrReviewerTs) : null;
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

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Date getIssDt() {
		return issDt;
	}

	public void setIssDt(Date issDt) {
		this.issDt = issDt;
	}

	public Date getThMatDt() {
		return thMatDt;
	}

	public void setThMatDt(Date thMatDt) {
		this.thMatDt = thMatDt;
	}

	public String getAgrCreatorId() {
		return agrCreatorId;
	}

	public void setAgrCreatorId(String agrCreatorId) {
		this.agrCreatorId = agrCreatorId;
	}

	public Date getAgrCreatorTs() {
		return agrCreatorTs;
	}

	public void setAgrCreatorTs(Date agrCreatorTs) {
		this.agrCreatorTs = agrCreatorTs;
	}

	public String getAgrReviewerId() {
		return agrReviewerId;
	}

	public void setAgrReviewerId(String agrReviewerId) {
		this.agrReviewerId = agrReviewerId;
	}

	public Date getAgrReviewerTs() {
		return agrReviewerTs;
	}

	public void setAgrReviewerTs(Date agrReviewerTs) {
		this.agrReviewerTs = agrReviewerTs;
	}

}
