/*
 * Counts CRE_TV rows matching both a certificate serial and a participant, so zero means that pair
 * is not on record.
 */
package com.ixrerio.brws.dao;

import java.util.Arrays;

import org.springframework.stereotype.Repository;

/**
 * Registered certificates: serial (CREDENCE) and participant (ORGID).
 */
@Repository
public class CretvDAO extends BaseDAO {

	public int countCretvByCredenceAndOrgid(String credence, String orgid) {
		return count("SELECT COUNT(*) FROM CRE_TV WHERE CREDENCE = ? AND ORGID = ?", Arrays.<Object>asList(credence, orgid));
	}
}
