package com.ixrerio.brws.dao;

import com.ixrerio.brws.entity.OpcKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Session keys (OPC_KEY).
 */
@Repository
public class OpcKeyDAO extends BaseDAO {

	/**
	 * The participant's key rows, newest first; a non-null day (yyyy-MM-dd) keeps the rows created
	 * or updated that day.
	 */
	public List<Map<String, Object>> getOcpKeyByPrtyIdAndCreateTsAndUpdTs(String prtyId, String createTsQ, String updTsQ) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(prtyId));
		String sql = "SELECT * FROM OPC_KEY WHERE PRTY_ID = ?" + and(params, "CAST(CREATE_TS AS DATE)", createTsQ,
				"CAST(UPD_TS AS DATE)", updTsQ) + " ORDER BY UPD_TS DESC";
		return rows(sql, params, 1);
	}

	public void save(OpcKey opcKey) {
		inTx(s -> s.save(opcKey));
	}

	public void saveOrUpdate(OpcKey opcKey) {
		saveOrUpdateEntity(opcKey);
	}
}
