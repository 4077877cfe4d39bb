/*
 * Holds the fields of one response section as five strings with a getter and setter each, with no
 * checking or conversion, so any field stays null until set.
 */
package com.ixrerio.brws.beans;

import java.io.Serializable;

/**
 * Response section of C001RsType and C002RsType (refType 303 and 29).
 */
public class LcNotifp implements Serializable {
	/**
	 * Declared so Java serialization checks this value instead of one computed from the class
	 * layout.
	 */
	private static final long serialVersionUID = 2911370421573215346L;
	private String refType;
	private String st;
	private String sndrRef;
	private String ref;
	private String stRsn;

	public String getRefType() {
		return refType;
	}

	public void setRefType(String refType) {
		this.refType = refType;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getSndrRef() {
		return sndrRef;
	}

	public void setSndrRef(String sndrRef) {
		this.sndrRef = sndrRef;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getStRsn() {
		return stRsn;
	}

	public void setStRsn(String stRsn) {
		this.stRsn = stRsn;
	}
}
