package com.ixrerio.brws.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Instructions not carried over or not imported (C003): the participant's rows, a blank filter left out.
 */
@Repository
public class NaiinstDAO extends BaseDAO {

	/**
	 * The page is not used in the count.
	 */
	public int countNaiinstBySndRefAndPrtyId(String sndrRef, String prtyId, int pageNo) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(prtyId));
		return count("SELECT COUNT(*) FROM NAIINST_V WHERE PRTY_ID = ?" + and(params, "SNDR_REF", sndrRef), params);
	}

	public List<Map<String, Object>> findNaiinstBySndRefAndPrtyId(String sndrRef, String prtyId, int pageNo) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(prtyId));
		return rows("SELECT * FROM NAIINST_V WHERE PRTY_ID = ?" + and(params, "SNDR_REF", sndrRef) + " ORDER BY 1", params, pageNo);
	}
}
