/*
 * Holds only the party id, which JsonData.getPrtyId reads when the action is C000.
 */
package com.ixrerio.brws.beans;

public class MacKey {
	private String prtyId;

	public String getPrtyId() {
		return prtyId;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

}
