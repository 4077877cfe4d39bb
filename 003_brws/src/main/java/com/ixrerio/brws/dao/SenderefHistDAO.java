/*
 * Counts SENDEREF_HIST_V rows with a given sender reference; above zero means the reference was
 * used before.
 */
package com.ixrerio.brws.dao;

import java.util.Collections;

import org.springframework.stereotype.Repository;

/**
 * Sender references already used (C001).
 */
@Repository
public class SenderefHistDAO extends BaseDAO {

	public int countSenderefHistBySndrRef(String value) {
		return count("SELECT COUNT(*) FROM SENDEREF_HIST_V WHERE SNDR_REF = ?", Collections.<Object>singletonList(value));
	}
}
