/*
 * Holds the sender reference and party id of a cancel section; JsonData.getPrtyId reads the party
 * id from here when the action is C002.
 */
package com.ixrerio.brws.beans;

import java.io.Serializable;

public class CancelConf implements Serializable {
	
	private static final long serialVersionUID = 196306413352736108L;
	private String sndrRef;
	private String prtyId;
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
	
}
