/*
 * JPA entity over TYPHOON_DAY_V whose only column, a date, is its identifier; it has no accessors.
 */
package com.ixrerio.brws.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 颱風假日
 *
 *
 */
@Entity
@Table(name = "TYPHOON_DAY_V")
public class TyphoonDt {

	@Id
	@Column(name = "TYPHOON_DT")
	private Date typhoonDt;

}
