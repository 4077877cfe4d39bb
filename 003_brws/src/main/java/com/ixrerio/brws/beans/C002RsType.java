/*
 * Has the same shape as C001RsType: the header fields plus an LcNotifp section written under the
 * key "LcNotifp".
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class C002RsType extends CommonHeader implements Serializable {
	private static final long serialVersionUID = 64113869018878138L;

	@JsonProperty("LcNotifp")
	private LcNotifp lcNotifp;

	public LcNotifp getLcNotifp() {
		return lcNotifp;
	}

	public void setLcNotifp(LcNotifp lcNotifp) {
		this.lcNotifp = lcNotifp;
	}

}
