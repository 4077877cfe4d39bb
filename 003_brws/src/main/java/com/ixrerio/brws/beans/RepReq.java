/*
 * Holds a report request: party, sender reference, report id, page and criteria list. JsonData
 * reads it for any action outside C000 to C002, to get the party id, API number and page.
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RepReq implements Serializable {
	private static final long serialVersionUID = 6354179451738113033L;
	private String prtyId;
	private String sndrRef;
	private String repId;
	/**
	 * An int, so a request without a page reads as 0, which JsonData.getPageNo turns into page 1.
	 */
	private int page;

	/**
	 * Public and named "Crit" in JSON; it stays null when the request has no criteria.
	 */
	@JsonProperty("Crit")
	public List<Crit> crit;

	public List<Crit> getCrit() {
		return crit;
	}

	public void setCrit(List<Crit> crit) {
		this.crit = crit;
	}

	public String getPrtyId() {
		return prtyId;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

	public String getSndrRef() {
		return sndrRef;
	}

	public void setSndrRef(String sndrRef) {
		this.sndrRef = sndrRef;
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

}
