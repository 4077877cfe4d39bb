package com.ixrerio.brws.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Redemption holdings (C007); a blank filter is left out.
 */
@Repository
public class RedemptionRnDAO extends BaseDAO {

	/**
	 * The page is not used in the count.
	 */
	public int countRedemptionRn(String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>();
		return count("SELECT COUNT(*) FROM REDEMPTION_RN_V" + where(params, "PRTY_ID", prtyId, "BCSS_BUS_DT", bcssBusDt), params);
	}

	public List<Map<String, Object>> findRedemptionRn(String prtyId, String bcssBusDt, int pageNo) {
		List<Object> params = new ArrayList<Object>();
		return rows("SELECT * FROM REDEMPTION_RN_V" + where(params, "PRTY_ID", prtyId, "BCSS_BUS_DT", bcssBusDt) + " ORDER BY 1", params, pageNo);
	}
}
