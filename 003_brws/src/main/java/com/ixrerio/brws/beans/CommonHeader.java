/*
 * Holds the five header fields shared by requests and responses, all kept as plain strings. The
 * copy constructor lets a response start from a request's header, and the five-argument
 * constructor fills them in one call.
 */
package com.ixrerio.brws.beans;

import java.io.Serializable;

public class CommonHeader implements Serializable {
	private static final long serialVersionUID = -2523926044923290161L;
	private String msgType;
	private String action;
	private String ts;
	private String sndrRef;
	private String bcssBusDt;

	public CommonHeader() {
	}

	/**
	 * Copies each field through the getters of the given header, so the new object shares the same
	 * String values; a null argument throws NullPointerException on the first getter call.
	 */
	public CommonHeader(CommonHeader commonHeader) {
		this.msgType = commonHeader.getMsgType();
		this.action = commonHeader.getAction();
		this.ts = commonHeader.getTs();
		this.sndrRef = commonHeader.getSndrRef();
		this.bcssBusDt = commonHeader.getBcssBusDt();
	}

	/**
	 * The order is msgType, action, ts, sndrRef, then the business date; callers must keep it,
	 * since every parameter is a String and a swap would not fail to compile.
	 */
	public CommonHeader(String msgType, String action, String ts, String sndrRef, String bsccBustDt) {
		this.msgType = msgType;
		this.action = action;
		this.ts = ts;
		this.sndrRef = sndrRef;
		this.bcssBusDt = bsccBustDt;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getSndrRef() {
		return sndrRef;
	}

	public void setSndrRef(String sndrRef) {
		this.sndrRef = sndrRef;
	}

	public String getBcssBusDt() {
		return bcssBusDt;
	}

	public void setBcssBusDt(String bcssBusDt) {
		this.bcssBusDt = bcssBusDt;
	}

}
