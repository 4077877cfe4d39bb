package com.ixrerio.brws.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Bilateral instructions awaiting confirmation (C004, C002); a blank filter is left out.
 */
@Repository
public class NaiciDAO extends BaseDAO {

	/**
	 * The page is not used in the count.
	 */
	public int countNaici(String sndrRef, String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>();
		return count("SELECT COUNT(*) FROM NAICI" + where(params, "SNDR_REF", sndrRef, "PRTY_ID", prtyId, "BCSS_BUS_DT", bcssBusDt), params);
	}

	public List<Map<String, Object>> findNaici(String sndrRef, String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>();
		return rows("SELECT * FROM NAICI" + where(params, "SNDR_REF", sndrRef, "PRTY_ID", prtyId, "BCSS_BUS_DT", bcssBusDt) + " ORDER BY 1", params, pageNo);
	}
}
