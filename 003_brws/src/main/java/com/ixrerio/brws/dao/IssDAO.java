/*
 * Counts ISS rows with a given ISIN through BaseDAO.count; zero means no security has it.
 */
package com.ixrerio.brws.dao;

import java.util.Collections;

import org.springframework.stereotype.Repository;

/**
 * Securities already issued, by ISIN (C001).
 */
@Repository
public class IssDAO extends BaseDAO {

	public int countIssByIsin(String value) {
		return count("SELECT COUNT(*) FROM ISS WHERE ISIN = ?", Collections.<Object>singletonList(value));
	}
}
