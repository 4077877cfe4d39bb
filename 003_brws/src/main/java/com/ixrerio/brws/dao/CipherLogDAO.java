/*
 * Saves, updates and reads CipherLog entities, each call in its own session and transaction
 * through BaseDAO.inTx.
 */
package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.CipherLog;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Cipher text log of requests and responses (CIPHER_LOG).
 */
@Repository
public class CipherLogDAO extends BaseDAO {

	/**
	 * The new row's id.
	 */
	public String save(CipherLog log) {
		// The cast holds because CipherLog's id is a String that Hibernate generates as a UUID
		// during save.
		return inTx(s -> (String) s.save(log));
	}

	public void saveOrUpdate(CipherLog log) {
		saveOrUpdateEntity(log);
	}

	public CipherLog findById(String id) {
		return inTx(s -> s.get(CipherLog.class, id));
	}

	/**
	 * HQL on the entity field sndrRef, not the column; an empty list when nothing matches.
	 */
	public List<CipherLog> findCipherLogBySnderRef(String sndrRef) {
		return inTx(s -> s.createQuery("from CipherLog where sndrRef = :sndrRef", CipherLog.class)
				.setParameter("sndrRef", sndrRef).list());
	}
}
