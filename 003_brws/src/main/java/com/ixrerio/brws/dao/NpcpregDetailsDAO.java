/*
 * Counts or lists NpcpregDetails rows through BaseDAO, each criteria key naming an entity column,
 * ignoring case.
 */
package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.NpcpregDetails;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registration details (C304), by column criteria.
 */
@Repository
public class NpcpregDetailsDAO extends BaseDAO {

	public int countNpcpregDetails(Map<String, Object> param) {
		return countByCrit(NpcpregDetails.class, param);
	}

	/**
	 * Rows come ordered by the first column, pageNo 1 being the first page.
	 */
	public List<Map<String, Object>> findNpcpregDetails(Map<String, Object> param, int pageNo) {
		return findByCrit(NpcpregDetails.class, param, pageNo);
	}
}
