/*
 * Counts or lists NpcpcancDetails rows through BaseDAO; each criteria key must name a column of
 * that entity.
 */
package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.NpcpcancDetails;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Cancellation details (C305), by column criteria.
 */
@Repository
public class NpcpcancDetailsDAO extends BaseDAO {

	public int countNpcpcancDetails(Map<String, Object> param) {
		return countByCrit(NpcpcancDetails.class, param);
	}

	/**
	 * An empty map adds no WHERE clause, so every row is counted or listed.
	 */
	public List<Map<String, Object>> findNpcpcancDetails(Map<String, Object> param, int pageNo) {
		return findByCrit(NpcpcancDetails.class, param, pageNo);
	}
}
