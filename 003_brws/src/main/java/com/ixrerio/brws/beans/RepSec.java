/*
 * Holds one named section of a report and its rows. Each row is a map from column name to value,
 * written under the key "RepSecVal".
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RepSec implements Serializable {

	private static final long serialVersionUID = -9069867750193315381L;
	private String secNm;

	/**
	 * The row maps are untyped, so each value's JSON form depends on the object put into it.
	 */
	@JsonProperty("RepSecVal")
	private List<Map<String, Object>> repSecVal;

	public String getSecNm() {
		return secNm;
	}

	public void setSecNm(String secNm) {
		this.secNm = secNm;
	}

	public List<Map<String, Object>> getRepSecVal() {
		return repSecVal;
	}

	public void setRepSecVal(List<Map<String, Object>> repSecVal) {
		this.repSecVal = repSecVal;
	}

}
