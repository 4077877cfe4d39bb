/*
 * Holds the session key, status, sender reference and reason sent in a C000RsType response.
 * Nothing here links st to stRsn the way JsonData.getSt does, so the caller must set both.
 */
package com.ixrerio.brws.beans;

import java.io.Serializable;

public class MacNotifp implements Serializable {
	private static final long serialVersionUID = -2877771286533179576L;
	private String sessionKey;
	private String st;
	private String sndrRef;
	private String stRsn;

	public String getStRsn() {
		return stRsn;
	}

	public void setStRsn(String stRsn) {
		this.stRsn = stRsn;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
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
}
