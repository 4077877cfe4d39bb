/*
 * Holds one name and value pair of report criteria; RepReq carries a list of these under the key
 * "Crit".
 */
package com.ixrerio.brws.beans;

import java.io.Serializable;

public class Crit implements Serializable {
	private static final long serialVersionUID = 3914679097464763784L;
	private String critNm;
	private String critVal;

	public String getCritNm() {
		return critNm;
	}

	public void setCritNm(String critNm) {
		this.critNm = critNm;
	}

	public String getCritVal() {
		return critVal;
	}

	public void setCritVal(String critVal) {
		this.critVal = critVal;
	}
}
