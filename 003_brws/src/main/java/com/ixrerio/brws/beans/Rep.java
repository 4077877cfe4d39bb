/*
 * Carries one report page in a response: sender reference, party, report name and id, page
 * position, settlement date, status and reason, plus the report sections. ReportRsType wraps it
 * under the key "Rep", and Jackson writes the sections under "RepSec".
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Rep implements Serializable {

	private static final long serialVersionUID = 3101795936334973494L;

	private String sndrRef;
	private String prtyId;
	private String repNm;
	private String repId;
	/**
	 * Both are plain ints that default to 0. Unlike JsonData, no getter here turns 0 into 1, so
	 * callers must pass the adjusted values.
	 */
	private int page;
	private int ttlPage;
	private String stlmDt;

	private String st;
	private String stRsn;

	/**
	 * The field is public and the annotation fixes its key; its accessors can be bypassed, so a
	 * caller may assign it directly.
	 */
	@JsonProperty("RepSec")
	public List<RepSec> repSec;

	public Rep() {
	}

	/**
	 * repSec comes before st and stRsn in the parameter list, not in field order. The list is
	 * stored as given, so later changes to it show in this report.
	 */
	public Rep(String sndrRef, String prtyId, String repNm, String repId, int page, int ttlPage, String stlmDt,
			List<RepSec> repSec, String st, String stRsn) {
		this.sndrRef = sndrRef;
		this.prtyId = prtyId;
		this.repNm = repNm;
		this.repId = repId;
		this.page = page;
		this.ttlPage = ttlPage;
		this.stlmDt = stlmDt;

		this.repSec = repSec;
		this.st = st;
		this.stRsn = stRsn;
	}

	public List<RepSec> getRepSec() {
		return repSec;
	}

	public void setRepSec(List<RepSec> repSec) {
		this.repSec = repSec;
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

	public String getRepNm() {
		return repNm;
	}

	public void setRepNm(String repNm) {
		this.repNm = repNm;
	}

	public String getRepId() {
		return repId;
	}

	public void setRepId(String repId) {
		this.repId = repId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getStlmDt() {
		return stlmDt;
	}

	public void setStlmDt(String stlmDt) {
		this.stlmDt = stlmDt;
	}

	public int getTtlPage() {
		return ttlPage;
	}

	public void setTtlPage(int ttlPage) {
		this.ttlPage = ttlPage;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getStRsn() {
		return stRsn;
	}

	public void setStRsn(String stRsn) {
		this.stRsn = stRsn;
	}
}
