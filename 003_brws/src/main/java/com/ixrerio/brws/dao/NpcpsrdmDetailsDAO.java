/*
 * Counts or lists NpcpsrdmDetails rows through BaseDAO; every criteria entry becomes one "column =
 * ?" condition.
 */
package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.NpcpsrdmDetails;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Subscription and redemption details (C301), by column criteria.
 */
@Repository
public class NpcpsrdmDetailsDAO extends BaseDAO {

	public int countNpcpsrdmDetails(Map<String, Object> param) {
		return countByCrit(NpcpsrdmDetails.class, param);
	}

	/**
	 * A key that matches no column of NpcpsrdmDetails throws QueryException before any query runs.
	 */
	public List<Map<String, Object>> findNpcpsrdmDetails(Map<String, Object> param, int pageNo) {
		return findByCrit(NpcpsrdmDetails.class, param, pageNo);
	}
}
