/*
 * Builds a response that puts an LcNotifp section next to the inherited header fields, and Jackson
 * names it "LcNotifp".
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class C001RsType extends CommonHeader implements Serializable {
	private static final long serialVersionUID = 1580633867256587304L;

	@JsonProperty("LcNotifp")
	private LcNotifp lcNotifp;

	public LcNotifp getLcNotifp() {
		return lcNotifp;
	}

	public void setLcNotifp(LcNotifp lcNotifp) {
		this.lcNotifp = lcNotifp;
	}
}
