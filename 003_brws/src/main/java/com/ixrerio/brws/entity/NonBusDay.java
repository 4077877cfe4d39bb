/*
 * Maps each NON_BUSDAY_V row to its NONBUSDATE value, which is also the primary key and stays a
 * String in the view's own format.
 */
package com.ixrerio.brws.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "NON_BUSDAY_V") // 檢視表
public class NonBusDay{

	@Id
	@Column(name = "NONBUSDATE")
	private String nonBusDate;

	public String getNonBusDate() {
		return nonBusDate;
	}

	public void setNonBusDate(String nonBusDate) {
		this.nonBusDate = nonBusDate;
	}

}
