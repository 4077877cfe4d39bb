/*
 * Answers one paged withdrawal detail query: the party id and every request criterion form one
 * parameter map, the facade returns one page of rows and a total count, and each row becomes a
 * report section of seven string values. The sections and count are written back to jsonData. A
 * database failure sets DBAR, any other failure sets DALR, and all paths end in
 * saveTableLogAndGetResponse.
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

@Component("C310Handler")
public class C310Handler extends BaseHandler {

	@Autowired
	private Facade facade;

	private Logger logger = LoggerFactory.getLogger(C310Handler.class);
	
	@Override
	public Object handle(JsonData jsonData) throws Exception {    
		try {
	
			String prtyId = jsonData.getPrtyId();
			int pageNo = jsonData.getRepReq().getPage();
			// If this list is null, the loop below throws and the request is answered with DALR.
			List<Crit> crits = jsonData.getRepReq().getCrit();
			
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("PRTY_ID", prtyId);
			for(Crit crit: crits) {
				// Added after PRTY_ID, so a criterion with that name replaces the party id, and a
				// repeated criterion name keeps its last value.
				param.put(crit.getCritNm(), crit.getCritVal());
			}
			
			Map<String, Object> resultMap = facade.getNpcpwtdrDetails(param, pageNo);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>)resultMap.get("datalist"); //取回查詢資料
			
			// A missing count fails on unboxing and falls into the DALR branch.
			int count = (Integer)resultMap.get("count"); //取回總筆數
			
			List<RepSec> repSeclist = new ArrayList<RepSec>();
			
			for(int i=0 ;i<list.size();i++) {
				RepSec repSec = new RepSec();
				
				Map<String, Object> map = list.get(i);
				String isin = String.valueOf(map.get("ISIN"));      //ISIN
				String agrId = String.valueOf(map.get("AGR_ID"));     //約定代號
				// Only the date columns fall back to an empty string; other null columns become
				// the text "null".
				String issDt = map.get("ISS_DT")!=null?DateUtil.format((Date)map.get("ISS_DT"), DateUtil.YYYY_MM_DD):"";   //申購日
				String matDt = map.get("MAT_DT")!=null?DateUtil.format((Date)map.get("MAT_DT"), DateUtil.YYYY_MM_DD):"";    //到期日
				String fval = String.valueOf(map.get("FVAL"));          //面額
				String ccyCode = String.valueOf(map.get("CCY_CODE"));  	//幣別 
				String dbPrtyId = String.valueOf(map.get("PRTY_ID"));  	//參與者代號
				
                // Setting the name before building the values has no effect on the result; names
                // restart at R0 on each page.
                repSec.setSecNm("R"+i);

				// The seven values are passed by position, so changing their order changes what
				// addReportData receives.
				List<Map<String, Object>> tempList = addReportData(isin, dbPrtyId, agrId, issDt, matDt, fval, ccyCode);
				repSec.setRepSecVal(tempList);
				repSeclist.add(repSec);
				
			}	
		  
			logger.info("===C310 success ===");	
		    jsonData.setRepSecListAndPageCount(repSeclist,count);
            return saveTableLogAndGetResponse(jsonData);
		
		}catch(HibernateException e) {
			logger.error("====C310 DB ERROR===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DBAR");
			return saveTableLogAndGetResponse(jsonData);
		}catch(Exception e) {
			logger.error("====C310 UNKNOW ERROR===\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DALR");
			return saveTableLogAndGetResponse(jsonData);
		} 
	}
}
