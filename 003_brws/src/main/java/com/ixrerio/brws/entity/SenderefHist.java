/*
 * Serializable JPA entity over the SENDEREF_HIST_V view with a single column, sndr_ref, which is
 * also the identifier, so each instance stands for one distinct sender reference.
 */
package com.ixrerio.brws.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SENDEREF_HIST_V")
public class SenderefHist implements Serializable {

	private static final long serialVersionUID = 1992894310426833324L;

	@Id
	@Column(name = "sndr_ref")
	private String sndrRef;

	public String getSndrRef() {
		return sndrRef;
	}

	public void setSndrRef(String sndrRef) {
		this.sndrRef = sndrRef;
	}

}
