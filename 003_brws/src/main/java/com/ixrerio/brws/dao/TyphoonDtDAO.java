/*
 * Counts TYPHOON_DAY_V rows whose typhoon date equals a given date.
 */
package com.ixrerio.brws.dao;

import java.util.Collections;
import java.util.Date;

import org.springframework.stereotype.Repository;

/**
 * Typhoon days (no business).
 */
@Repository
public class TyphoonDtDAO extends BaseDAO {

	public int countTyphoonDtByBcssBusDt(Date bcssBusDt) {
		// Wrapped as java.sql.Date so it binds as an SQL DATE; a null bcssBusDt throws
		// NullPointerException at getTime.
		return count("SELECT COUNT(*) FROM TYPHOON_DAY_V WHERE TYPHOON_DT = ?",
				Collections.<Object>singletonList(new java.sql.Date(bcssBusDt.getTime())));
	}
}
