/*
 * Maps report ids to the report name sent back; the map is filled once in the static block and
 * only read afterwards through getRepNm.
 */
package com.ixrerio.brws.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 報表名稱: the report name replied for each report id.
 */
public class ReportConstants {

	private static final Map<String, String> REP_NM = new HashMap<String, String>();
	static {
		REP_NM.put("C003", "NAIINST");
		REP_NM.put("C004", "NAICI");
		REP_NM.put("C005", "REDEMPTION NOTE");
		REP_NM.put("C007", "REDEMPTION RN");
		REP_NM.put("C301", "NPCP SRDM DETAILS");
		REP_NM.put("C302", "NPCP BAL DETAILS");
		REP_NM.put("C304", "NPCP REG DETAILS");
		REP_NM.put("C305", "NPCP CANC DETAILS");
		REP_NM.put("C310", "NPCP WTDR DETAILS");
	}

	/**
	 * "" for an unknown report id.
	 */
	public static String getRepNm(String apiNo) {
		// HashMap.get gives null for an id with no entry or a null id, so "C006" or null both come
		// back as "".
		String repNm = REP_NM.get(apiNo);
		return repNm == null ? "" : repNm;
	}
}
