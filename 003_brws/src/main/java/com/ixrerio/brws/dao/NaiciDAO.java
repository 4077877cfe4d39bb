package com.ixrerio.brws.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Bilateral instructions awaiting confirmation (C004, C002): the participant's rows, a blank filter left out.
 */
@Repository
public class NaiciDAO extends BaseDAO {

	/**
	 * The page is not used in the count.
	 */
	public int countNaici(String sndrRef, String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(prtyId));
		return count("SELECT COUNT(*) FROM NAICI WHERE PRTY_ID = ?" + and(params, "SNDR_REF", sndrRef, "BCSS_BUS_DT", bcssBusDt), params);
	}

	public List<Map<String, Object>> findNaici(String sndrRef, String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(prtyId));
		return rows("SELECT * FROM NAICI WHERE PRTY_ID = ?" + and(params, "SNDR_REF", sndrRef, "BCSS_BUS_DT", bcssBusDt) + " ORDER BY 1", params, pageNo);
	}
}
