/*
 * Maps rows of plain_log, each recording one logged action for a sender reference, party and ISIN,
 * with the raw text, a business date, a status string and a timestamp. Hibernate assigns the
 * string primary key when a new row is persisted. Every other field is set by callers through
 * plain setters before saving, and nothing here fills them in or checks them.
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

@Entity
@Table(name = "plain_log")
public class PlainLog implements Serializable {

	private static final long serialVersionUID = 5900068514454875891L;

	/**
	 * Generated by Hibernate's "uuid" strategy as a hexadecimal string when the entity is
	 * persisted, so new instances should leave id null rather than set it.
	 */
	@Id
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@GeneratedValue(generator = "system-uuid")
	private String id;

	@Column(name = "SNDR_REF")
	private String sndrRef;

	@Column(name = "PRTY_ID")
	private String prtyId;

	@Column(name = "LEC_REF")
	private String lecRef;

	/**
	 * The length only shapes the column definition when the schema is generated. Nothing in Java
	 * stops a longer string from being set, so the database decides what happens to it.
	 */
	@Column(name = "PLAIN_TEXT", length = 30000)
	private String plainText;

	@Column(name = "BCSS_BUS_DT")
	private Date bcssBusDt;

	// 動作
	@Column(name = "ACTION")
	private String action;

	@Column(name = "ISIN")
	private String isin;

	/**
	 * Kept as a String here, unlike the int status in the view entities, so a numeric status must
	 * be converted before it is stored.
	 */
	@Column(name = "ST")
	private String st;

	@Column(name = "TS")
	private Date ts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getLecRef() {
		return lecRef;
	}

	public void setLecRef(String lecRef) {
		this.lecRef = lecRef;
	}

	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	public Date getBcssBusDt() {
		return bcssBusDt;
	}

	public void setBcssBusDt(Date bcssBusDt) {
		this.bcssBusDt = bcssBusDt;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIsin() {
		return isin;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public Date getTs() {
		return ts;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}
	

}
