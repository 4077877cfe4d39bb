/*
 * Builds a response that puts a MacNotifp section next to the shared header fields. The copy
 * constructor takes msgType, action, ts, sndrRef and business date from another CommonHeader, and
 * Jackson writes the section under the key "MacNotifp".
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class C000RsType extends CommonHeader implements Serializable {

	private static final long serialVersionUID = -6508171612477540728L;

	@JsonProperty("MacNotifp")
	private MacNotifp macNotifp;

	public C000RsType() {
	}

	public C000RsType(CommonHeader commonHeader) {
		super(commonHeader);
	}

	public MacNotifp getMacNotifp() {
		return macNotifp;
	}

	public void setMacNotifp(MacNotifp macNotifp) {
		this.macNotifp = macNotifp;
	}
}
