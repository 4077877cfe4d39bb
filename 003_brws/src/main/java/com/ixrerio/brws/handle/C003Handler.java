/*
 * Serves one page of NAIINST rows for a party and sender reference, using the inherited facade.
 * The facade returns a map holding the page's rows under "datalist" and the total under "count".
 * Each row map becomes a RepSec named R0, R1, and so on, whose values are built by addReportData.
 * The list and count go back through setRepSecListAndPageCount before logging. Database errors
 * answer DBAR and any other exception DALR.
 */
package com.ixrerio.brws.handle;

import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.beans.RepSec;
import com.ixrerio.brws.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 瀏覽器查詢拋轉失敗或者未匯入REPO票券
 *
 *
 */

@Component("C003Handler")
public class C003Handler extends BaseHandler {
	private Logger logger = LoggerFactory.getLogger(C003Handler.class);


	@Override
	public Response handle(JsonData jsonData) throws Exception {
		try {
			String prtyId = jsonData.repReq.getPrtyId();
			String bodySndrRef = jsonData.repReq.getSndrRef();
			int pageNo = jsonData.getRepReq().getPage();
			Map<String, Object> resultMap = facade.getNaiinst(bodySndrRef, prtyId, pageNo);
			List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("datalist");
			// The cast unboxes an Integer, so a count stored as another type such as Long throws
			// ClassCastException and the request ends as DALR.
			int count = (int) resultMap.get("count");
			List<RepSec> repSeclist = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				// {REJECT_RSN=null, CPRTY_ID=8150, TH_MAT_DT=2019-05-21,
				// SNDR_REF=8150201810260021000, FVAL=13500000.00, ISIN=4110,
				// AGR_CREATOR_ID=null, AGR_CREATOR_TS=null, ST=3,
				// AGR_PRTY_ID=8150, AGR_REVIWER_TS=null, CURRENCY=USD,
				// ISS_DT=2018-10-31}
				RepSec repSec = new RepSec();
				Map<String, Object> map = list.get(i);
				// String.valueOf turns a missing or null column into the text "null", not an empty
				// string. Only the two timestamp columns map null to "".
				String dbSndrRef = String.valueOf(map.get("SNDR_REF"));
				String rejectRsn = String.valueOf(map.get("REJECT_RSN"));
				String isin = String.valueOf(map.get("ISIN"));
				String agrPrtyId = String.valueOf(map.get("AGR_PRTY_ID"));
				String cprtyId = String.valueOf(map.get("CPRTY_ID"));
				String fval = String.valueOf(map.get("FVAL"));
				String st = String.valueOf(map.get("ST"));
				String currency = String.valueOf(map.get("CURRENCY"));
				// Issue and maturity dates are passed as the stored object's toString, whereas
				// C004 formats them as YYYY_MM_DD.
				String issDt = String.valueOf(map.get("ISS_DT"));
				String thMatDt = String.valueOf(map.get("TH_MAT_DT"));
				String agrCreatorId = String.valueOf(map.get("AGR_CREATOR_ID"));
				String agrCreatorTs = map.get("AGR_CREATOR_TS") != null ? DateUtil.format((Date) map.get("AGR_CREATOR_TS"), DateUtil.YYYY_MM_DD_T_HHMMS) : "";
				String agrReviwerId = String.valueOf(map.get("AGR_REVIEWER_ID"));
				String agrReviewerTs = map.get("AGR_REVIEWER_TS") != null ? DateUtil.format((Date) map.get("AGR_REVIEWER_TS"), DateUtil.YYYY_MM_DD_T_HHMMS) : "";
				// "R0","R1","R2"
				repSec.setSecNm("R" + i);
				// An agreement party starting with B in status 3 is reported as status 13: B123
				// with ST=3 is sent as 13, while 8150 with ST=3 stays 3. String.valueOf never
				// returns null, and an empty id makes substring throw, ending as DALR.
				if (agrPrtyId != null && agrPrtyId.substring(0, 1).equalsIgnoreCase("B") && st.equals("3")) {
					st = "13";
				}
				List<Map<String, Object>> tempList = addReportData(dbSndrRef, isin, agrPrtyId, cprtyId, fval, st, currency, issDt, thMatDt, agrCreatorId, agrCreatorTs, agrReviwerId, agrReviewerTs, rejectRsn);
				repSec.setRepSecVal(tempList);
				repSeclist.add(repSec);
			}
			logger.info("===C003 success ===");
			jsonData.setRepSecListAndPageCount(repSeclist, count);
			return saveTableLogAndGetResponse(jsonData);
		} catch (HibernateException e) {
			logger.error("====C003 HibernateException===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DBAR");
			return saveTableLogAndGetResponse(jsonData);
		} catch (Exception e) {
			logger.error("====C003 UNKNOW_ERROR===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DALR");
			return saveTableLogAndGetResponse(jsonData);
		}
	}

}
