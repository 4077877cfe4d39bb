package com.ixrerio.brws.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Instructions not carried over or not imported (C003); a blank filter is left out.
 */
@Repository
public class NaiinstDAO extends BaseDAO {

	/**
	 * The page is not used in the count.
	 */
	public int countNaiinstBySndRefAndPrtyId(String sndrRef, String prtyId, int pageNo) {
		List<Object> params = new ArrayList<Object>();
		return count("SELECT COUNT(*) FROM NAIINST_V" + where(params, "SNDR_REF", sndrRef, "PRTY_ID", prtyId), params);
	}

	public List<Map<String, Object>> findNaiinstBySndRefAndPrtyId(String sndrRef, String prtyId, int pageNo) {
		List<Object> params = new ArrayList<Object>();
		return rows("SELECT * FROM NAIINST_V" + where(params, "SNDR_REF", sndrRef, "PRTY_ID", prtyId) + " ORDER BY 1", params, pageNo);
	}
}
