/*
 * Wraps a Rep under the key "Rep" next to the inherited header fields. The full constructor sets
 * the header and report in one call.
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReportRsType extends CommonHeader implements Serializable {

	private static final long serialVersionUID = -4454398390456873664L;

	@JsonProperty("Rep")
	private Rep rep;

	public ReportRsType() {
	}

	/**
	 * Each header field is filled through its setter in the same order as the CommonHeader
	 * constructor, so the business date is again the fifth String argument.
	 */
	public ReportRsType(String msgType, String action, String ts, String sndrRef, String bcssBusDt, Rep rep) {
		this.setMsgType(msgType);
		this.setAction(action);
		this.setTs(ts);
		this.setSndrRef(sndrRef);
		this.setBcssBusDt(bcssBusDt);
		this.setRep(rep);
	}

	public Rep getRep() {
		return rep;
	}

	public void setRep(Rep rep) {
		this.rep = rep;
	}
}
