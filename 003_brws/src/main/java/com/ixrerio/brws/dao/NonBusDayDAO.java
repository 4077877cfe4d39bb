package com.ixrerio.brws.dao;

import java.util.Collections;

import org.springframework.stereotype.Repository;

/**
 * Days whose business-day status is the reverse of the weekday rule (NONBUSDATE is yyyyMMdd text).
 */
@Repository
public class NonBusDayDAO extends BaseDAO {

	public int countNonBusDayByBcssBusDt(String value) {
		return count("SELECT COUNT(*) FROM NON_BUSDAY_V WHERE NONBUSDATE = ?", Collections.<Object>singletonList(value));
	}
}
