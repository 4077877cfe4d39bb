package com.ixrerio.brws.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Redemption notes (C005): the participant's rows, a blank filter left out.
 */
@Repository
public class RedemptionNoteDAO extends BaseDAO {

	/**
	 * The page is not used in the count.
	 */
	public int countRedemptionNote(String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(prtyId));
		return count("SELECT COUNT(*) FROM REDEMPTION_NOTE_V WHERE PRTY_ID = ?" + and(params, "BCSS_BUS_DT", bcssBusDt), params);
	}

	public List<Map<String, Object>> findRedemptionNote(String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(prtyId));
		return rows("SELECT * FROM REDEMPTION_NOTE_V WHERE PRTY_ID = ?" + and(params, "BCSS_BUS_DT", bcssBusDt) + " ORDER BY 1", params, pageNo);
	}
}
