/*
 * Maps one CIPHER_LOG row: a generated UUID id, sender and participant references, the response
 * reference, the cipher text and two dates. Of these fields, only sndrRef has a getter; the rest
 * are written through setters and read back by Hibernate.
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
 * The cipher text of a logged message; PlainLog holds its plain text.
 */
@Entity
@Table(name = "CIPHER_LOG")
public class CipherLog implements Serializable {

	private static final long serialVersionUID = -1598212390877360744L;

	/**
	 * Hibernate's uuid generator fills id on save as hex text; with the annotations on fields,
	 * Hibernate reads and writes fields directly, so fields without getters are still persisted.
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

	@Column(name = "CIPHER_TEXT")
	private String cipherText;

	@Column(name = "BCSS_BUS_DT")
	private Date bcssBusDt;

	@Column(name = "TS")
	private Date ts;

	public String getSndrRef() {
		return sndrRef;
	}

	public void setSndrRef(String sndrRef) {
		this.sndrRef = sndrRef;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

	public void setLecRef(String lecRef) {
		this.lecRef = lecRef;
	}

	public void setCipherText(String cipherText) {
		this.cipherText = cipherText;
	}

	/**
	 * setBssBusDt is what fills the BCSS_BUS_DT column.
	 */
	public void setBssBusDt(Date bcssBusDt) {
		this.bcssBusDt = bcssBusDt;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}
}
