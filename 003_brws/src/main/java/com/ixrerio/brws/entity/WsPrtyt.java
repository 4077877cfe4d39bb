/*
 * Plain serializable bean, not a JPA entity, that pairs a party id with an IP address held as
 * strings and read and written through simple accessors.
 */
package com.ixrerio.brws.entity;

import java.io.Serializable;

/**
 *         存放所有提供ws服务的IP地址对应的prty_id
 *
 */
public class WsPrtyt implements Serializable {

	private static final long serialVersionUID = -4508998740151382676L;

	private String prtyId;
	private String prtyIpAddr;

	public String getPrtyId() {
		return prtyId;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

	public String getPrtyIpAddr() {
		return prtyIpAddr;
	}

	public void setPrtyIpAddr(String prtyIpAddr) {
		this.prtyIpAddr = prtyIpAddr;
	}
}
