/*
 * Answers one paged balance detail query: the party id and all request criteria form one parameter
 * map, the facade returns a page of rows with a total count, and each row becomes a report section
 * of eight string values. The sections and the count are written back to jsonData. A database
 * failure sets DBAR, any other failure sets DALR, and every branch ends in
 * saveTableLogAndGetResponse so the caller still receives a response.
 */
package com.ixrerio.brws.handle;

import com.ixrerio.brws.beans.Crit;
import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.beans.RepSec;
import com.ixrerio.brws.service.Facade;
import com.ixrerio.brws.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("C302Handler")
public class C302Handler extends BaseHandler {	

	@Autowired
	private Facade facade;

	private Logger logger = LoggerFactory.getLogger(C302Handler.class);
	
	@Override
	public Object handle(JsonData jsonData) throws Exception {

		try {
			String prtyId = jsonData.getPrtyId();
			int pageNo = jsonData.getRepReq().getPage();
			// If the request carries no criteria list, the loop below throws and the DALR branch
			// answers.
			List<Crit> crits = jsonData.getRepReq().getCrit();
			
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("PRTY_ID", prtyId);
			for(Crit crit: crits) {
				// Added after PRTY_ID, so a criterion with that name overrides the request's party
				// id; a repeated criterion name keeps its last value.
				param.put(crit.getCritNm(), crit.getCritVal());
			}
			
			Map<String, Object> resultMap = facade.getNpcpbalDetails(param, pageNo);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>)resultMap.get("datalist");  //取回查詢資料
			
			// Unboxing fails when count is absent, which is handled as DALR.
			int count = (Integer)resultMap.get("count"); //取回總筆數
			
			List<RepSec> repSeclist = new ArrayList<RepSec>();
			
			for(int i=0 ;i<list.size();i++) {
				RepSec repSec = new RepSec();
				
				Map<String, Object> map = list.get(i);
				String isin = String.valueOf(map.get("ISIN"));       				//ISIN
				String ttlNomAmt = String.valueOf(map.get("TTL_NOM_AMT"));         //庫存檔的票面金額
				String ccyCode = String.valueOf(map.get("CCY_CODE"));         //幣別
				// Each date column is formatted only when present and is otherwise an empty
				// string; String.valueOf on the other columns yields "null" for a missing value.
				String issDt = map.get("ISS_DT")!=null?DateUtil.format((Date)map.get("ISS_DT"), DateUtil.YYYY_MM_DD):"";       //申購日
				String matDt = map.get("MAT_DT")!=null?DateUtil.format((Date)map.get("MAT_DT"), DateUtil.YYYY_MM_DD):""; 	     //到期日
				String sellDt = map.get("SELL_DT")!=null?DateUtil.format((Date)map.get("SELL_DT"), DateUtil.YYYY_MM_DD):"";  //賣出日
				String thMatDt = map.get("TH_MAT_DT")!=null?DateUtil.format((Date)map.get("TH_MAT_DT"), DateUtil.YYYY_MM_DD):""; //門檻到期日  
				String dbPrtyId = String.valueOf(map.get("PRTY_ID"));  				//參與者代號
				
				// Eight values in a fixed order; swapping arguments changes what addReportData
				// receives in each position.
				List<Map<String, Object>> tempList = addReportData(isin, dbPrtyId, issDt, sellDt, thMatDt, matDt, ttlNomAmt, ccyCode);
				
			    // Zero-based and per page, so R0 always names the first row of the current page.
			    repSec.setSecNm("R"+i);
				repSec.setRepSecVal(tempList);
				repSeclist.add(repSec);
				
			}	
		
			logger.info("===C302 success ===");	
			jsonData.setRepSecListAndPageCount(repSeclist,count);
            return saveTableLogAndGetResponse(jsonData);

		}catch(HibernateException e) {
			logger.error("====C302 HibernateException===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DBAR"); //資料庫連線異常
			return saveTableLogAndGetResponse(jsonData);
		}catch (Exception e) {
			logger.error("====C302 UNKNOW_ERROR===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DALR"); //其他錯誤
			return saveTableLogAndGetResponse(jsonData);
		}
	}
	
}
