/*
 * Maps one OPC_KEY row, a participant's session key with its creation and last update times. The
 * id is a generated UUID, and only sessionKey and createTs can be read back through getters.
 */
package com.ixrerio.brws.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A participant's session key (C000), with when it was issued and last handed out.
 */
@Entity
@Table(name = "OPC_KEY")
public class OpcKey implements Serializable {

	private static final long serialVersionUID = -3385721694482117312L;

	@Id
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@GeneratedValue(generator = "system-uuid")
	private String id;

	@Column(name = "PRTY_ID")
	private String prtyId;

	@Column(name = "SESSION_KEY")
	private String sessionKey;

	@Column(name = "CREATE_TS")
	private Date createTs;

	/**
	 * OpcKeyDAO orders a participant's keys by UPD_TS, newest first, and can filter on its date
	 * part.
	 */
	@Column(name = "UPD_TS")
	private Date updTs;

	/**
	 * With an id set, saveOrUpdate updates that row instead of inserting a new one with a
	 * generated UUID.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public Date getCreateTs() {
		return createTs;
	}

	public void setCreateTs(Date createTs) {
		this.createTs = createTs;
	}

	public void setUpdTs(Date updTs) {
		this.updTs = updTs;
	}
}
