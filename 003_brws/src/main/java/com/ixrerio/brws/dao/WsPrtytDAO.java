/*
 * Counts WS_PRTY_T rows pairing a participant id with a caller IP address; zero means that address
 * is not listed for the participant.
 */
package com.ixrerio.brws.dao;

import java.util.Arrays;

import org.springframework.stereotype.Repository;

/**
 * Participants and the IP addresses they call from.
 */
@Repository
public class WsPrtytDAO extends BaseDAO {

	public int countWsPrtytByprtyIdAndPrtyIpAddr(String prtyId, String prtyIpAddr) {
		return count("SELECT COUNT(*) FROM WS_PRTY_T WHERE PRTY_ID = ? AND PRTY_IP_ADDR = ?",
				Arrays.<Object>asList(prtyId, prtyIpAddr));
	}
}
