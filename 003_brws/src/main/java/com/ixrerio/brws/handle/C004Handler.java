/*
 * Serves one page of NAICI rows for a party, sender reference and the request's business date, in
 * the same shape as C003. Each row becomes a RepSec named R0, R1, and so on, built by
 * addReportData. The page and the total count are set on the JsonData before the table log and
 * response. Unlike C003, it formats issue and maturity dates as YYYY_MM_DD and declares an Object
 * return type. Database errors answer DBAR and any other exception DALR.
 */
package com.ixrerio.brws.handle;

import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.beans.RepSec;
import com.ixrerio.brws.service.Facade;
import com.ixrerio.brws.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 瀏覽器查詢今日NAICI兩方債券待對帳確認主題
 *
 *
 */
@Component("C004Handler")
public class C004Handler extends BaseHandler {

	@Autowired
	private Facade facade;

	private Logger logger = LoggerFactory.getLogger(C004Handler.class);

	@Override
	public Object handle(JsonData jsonData) throws Exception {
		try {
			String prtyId = jsonData.repReq.getPrtyId();
			String bodySndrRef = jsonData.repReq.getSndrRef();
			String bcssBusDt = jsonData.getBcssBusDt();
			int pageNo = jsonData.getRepReq().getPage();
			// The map must carry the rows under "datalist" and an Integer total under "count". If
			// datalist is missing, list.size() throws and the call ends as DALR.
			Map<String, Object> resultMap = facade.getNaici(bodySndrRef, prtyId, bcssBusDt, pageNo);
			List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("datalist");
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
				// The trailing underscore keeps this row's reference apart from bodySndrRef, the
				// filter from the request.
				String sndrRef_ = String.valueOf(map.get("SNDR_REF"));
				String rejectRsn = String.valueOf(map.get("REJECT_RSN"));
				String isin = String.valueOf(map.get("ISIN"));
				String agrPrtyId = String.valueOf(map.get("AGR_PRTY_ID"));
				String cprtyId = String.valueOf(map.get("CPRTY_ID"));
				String fval = String.valueOf(map.get("FVAL"));
				String st = String.valueOf(map.get("ST"));
				String currency = String.valueOf(map.get("CURRENCY"));
				// Both dates must arrive as java.util.Date or a subclass such as java.sql.Date, or
				// the cast throws. A null date becomes "" rather than "null".
				String thMatDt = map.get("TH_MAT_DT") != null ? DateUtil.format((Date) map.get("TH_MAT_DT"), DateUtil.YYYY_MM_DD) : "";
				String issDt = map.get("ISS_DT") != null ? DateUtil.format((Date) map.get("ISS_DT"), DateUtil.YYYY_MM_DD) : "";
				String agrCreatorId = String.valueOf(map.get("AGR_CREATOR_ID"));
				// The timestamps use the date-time pattern, while the two plain dates above use
				// date only.
				String agrCreatorTs = map.get("AGR_CREATOR_TS") != null ? DateUtil.format((Date) map.get("AGR_CREATOR_TS"), DateUtil.YYYY_MM_DD_T_HHMMS) : "";
				String agrReviwerId = String.valueOf(map.get("AGR_REVIEWER_ID"));
				String agrReviewerTs = map.get("AGR_REVIEWER_TS") != null ? DateUtil.format((Date) map.get("AGR_REVIEWER_TS"), DateUtil.YYYY_MM_DD_T_HHMMS) : "";

				// Same rule as C003: B9001 in status 3 is reported as 13, while 8150 stays 3. An
				// empty agreement party id makes substring throw.
				if (agrPrtyId != null && agrPrtyId.substring(0, 1).equalsIgnoreCase("B") && st.equals("3")) {
					st = "13";
				}
				List<Map<String, Object>> tempList = addReportData(sndrRef_, isin, agrPrtyId, cprtyId, fval, st, currency, issDt, thMatDt, agrCreatorId, agrCreatorTs, agrReviwerId, agrReviewerTs, rejectRsn);
				// "R0","R1","R2"
				repSec.setSecNm("R" + i);
				repSec.setRepSecVal(tempList);
				repSeclist.add(repSec);
			}
			logger.info("===C004 success ===");
			// The count is passed as the facade returned it, not recomputed from the size of this
			// page.
			jsonData.setRepSecListAndPageCount(repSeclist, count);
			return saveTableLogAndGetResponse(jsonData);
		} catch (HibernateException e) {
			logger.error("====C004 HibernateException===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DBAR");
			return saveTableLogAndGetResponse(jsonData);
		} catch (Exception e) {
			logger.error("====C004 UNKNOW_ERROR===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DALR");
			return saveTableLogAndGetResponse(jsonData);
		}
	}

}
