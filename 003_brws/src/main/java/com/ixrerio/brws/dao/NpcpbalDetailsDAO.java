/*
 * Counts or lists NpcpbalDetails rows through BaseDAO, each criteria key naming an entity column,
 * matched ignoring case.
 */
package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.NpcpbalDetails;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Balance details (C302), by column criteria.
 */
@Repository
public class NpcpbalDetailsDAO extends BaseDAO {

	public int countNpcpbalDetails(Map<String, Object> param) {
		return countByCrit(NpcpbalDetails.class, param);
	}

	/**
	 * pageNo counts from 1; with PAGECOUNT 20, page 2 skips the first 20 rows.
	 */
	public List<Map<String, Object>> findNpcpbalDetails(Map<String, Object> param, int pageNo) {
		return findByCrit(NpcpbalDetails.class, param, pageNo);
	}
}
