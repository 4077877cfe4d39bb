/*
 * Holds a MacKey in a public field, which the getter and setter read and write directly.
 */
package com.ixrerio.brws.beans;

public class C000Rq {

	public MacKey MacKey;

	public MacKey getMacKey() {
		return MacKey;
	}

	public void setMacKey(MacKey macKey) {
		MacKey = macKey;
	}
	
}
