package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.PlainLog;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Plain text log of requests and responses (PLAIN_LOG).
 */
@Repository
public class PlainLogDAO extends BaseDAO {

	/**
	 * The new row's id.
	 */
	public String save(PlainLog log) {
		return inTx(s -> (String) s.save(log));
	}

	public void saveOrUpdate(PlainLog log) {
		saveOrUpdateEntity(log);
	}

	public PlainLog findById(String id) {
		return inTx(s -> s.get(PlainLog.class, id));
	}

	public List<PlainLog> findPlainLogBySnderRef(String sndrRef) {
		return inTx(s -> s.createQuery("from PlainLog where sndrRef = :sndrRef", PlainLog.class)
				.setParameter("sndrRef", sndrRef).list());
	}

	/**
	 * Earlier requests with this reference: those already answered (LEC_REF set when their response
	 * was logged). The request being checked was logged just before and is not answered yet.
	 */
	public int countPlainLogBySnderRef(String sndrRef) {
		return count("SELECT COUNT(*) FROM PLAIN_LOG WHERE SNDR_REF = ? AND LEC_REF IS NOT NULL",
				Collections.<Object>singletonList(sndrRef));
	}
}
