/*
 * Counts or lists NpcpwtdrDetails rows through BaseDAO, each criteria key naming an entity column,
 * ignoring case.
 */
package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.NpcpwtdrDetails;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Withdrawal details (C310), by column criteria.
 */
@Repository
public class NpcpwtdrDetailsDAO extends BaseDAO {

	public int countNpcpwtdrDetails(Map<String, Object> param) {
		return countByCrit(NpcpwtdrDetails.class, param);
	}

	/**
	 * pageNo counts from 1; with PAGECOUNT 10, page 3 starts at row 21.
	 */
	public List<Map<String, Object>> findNpcpwtdrDetails(Map<String, Object> param, int pageNo) {
		return findByCrit(NpcpwtdrDetails.class, param, pageNo);
	}
}
