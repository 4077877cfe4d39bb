/*
 * Counts CANCEL_SNDREF rows with a given sender reference through BaseDAO.count, in a transaction
 * of its own.
 */
package com.ixrerio.brws.dao;

import java.util.Collections;

import org.springframework.stereotype.Repository;

/**
 * Sender references that may be cancelled (C002).
 */
@Repository
public class CancelSndrefDAO extends BaseDAO {

	public int countCancelSndrefBySndRef(String value) {
		return count("SELECT COUNT(*) FROM CANCEL_SNDREF WHERE SNDR_REF = ?", Collections.<Object>singletonList(value));
	}
}
