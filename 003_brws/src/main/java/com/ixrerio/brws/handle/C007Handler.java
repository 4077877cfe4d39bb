/*
 * Serves one paged redemption report: it takes the party id, business date and page number from
 * the request, fetches one page of rows and a total count from the facade, and maps each row into
 * a report section of string values. The sections and count go back onto jsonData. Success and
 * both error branches finish through saveTableLogAndGetResponse, so an error is returned as a
 * status reason rather than thrown.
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

@Component("C007Handler")
public class C007Handler extends BaseHandler {
	
	@Autowired
	private Facade facade;

	private Logger logger = LoggerFactory.getLogger(C007Handler.class);
	
	@Override
	public Object handle(JsonData jsonData) throws Exception {
		// Logged before the try, so this line appears even when the lookup fails.
		logger.info(" ====C007===");
		try {			
			String prtyId = jsonData.getPrtyId();

			int pageNo = jsonData.getRepReq().getPage();
			String bcssBusDt = jsonData.getBcssBusDt();
			// Arguments go in the order party id, business date, page number; the result must
			// carry datalist and count.
			Map<String, Object> resultMap = facade.getRedemptionRn(prtyId, bcssBusDt, pageNo);
			
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>)resultMap.get("datalist");  //取回資料
			// A missing or non-integer count throws here and is answered with DALR.
			int count = (Integer)resultMap.get("count"); //取回總筆數
			List<RepSec> repSeclist = new ArrayList<RepSec>();
			for(int i=0 ;i<list.size();i++) {
				RepSec repSec = new RepSec();
				Map<String, Object> map = list.get(i);
				String isin = String.valueOf(map.get("ISIN"));               		//證券代碼
				String cprtyId = String.valueOf(map.get("CPRTY_ID"));  				//交易對象
				String fval = String.valueOf(map.get("FVAL"));             			//票面金額
				String st = String.valueOf(map.get("ST"));          				//狀態
				String currency = String.valueOf(map.get("CURRENCY"));  			//幣別
				String agrId = String.valueOf(map.get("AGR_ID"));  					//約定代號
				// Only the date falls back to an empty string; other null columns become the text
				// "null".
				String rdmpDt = map.get("RDMP_DT") != null ? DateUtil.format((Date) map.get("RDMP_DT"), DateUtil.YYYY_MM_DD)  : "";

				List<Map<String, Object>> tempList = addReportData(isin, agrId,cprtyId, fval,st,currency,rdmpDt);
				// Names are zero-based within the page, so every page starts again at R0.
				repSec.setSecNm("R"+i);   
				repSec.setRepSecVal(tempList);
				repSeclist.add(repSec);
			}

			logger.info("===C007 success ===");
			
			jsonData.setRepSecListAndPageCount(repSeclist,count);
            return saveTableLogAndGetResponse(jsonData);
		    
		}catch(HibernateException e) {
			logger.error("====C007 HibernateException===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DBAR"); //資料庫連線異常
			return saveTableLogAndGetResponse(jsonData);
		}catch (Exception e) {
			logger.error("====C007 UNKNOW_ERROR===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DALR"); //其他錯誤
			return saveTableLogAndGetResponse(jsonData);
		} 
	}
}
