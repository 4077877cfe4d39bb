/*
 * Counts MARQUEE rows whose EOD_TIME falls on a given day, comparing only the date part after the
 * cast.
 */
package com.ixrerio.brws.dao;

import java.util.Collections;

import org.springframework.stereotype.Repository;

/**
 * End-of-day marquee entries of a day (yyyy-MM-dd).
 */
@Repository
public class MarqueeDAO extends BaseDAO {

	public int countMarqueeByEodTime(String value) {
		return count("SELECT COUNT(*) FROM MARQUEE WHERE CAST(EOD_TIME AS DATE) = ?", Collections.<Object>singletonList(value));
	}
}
