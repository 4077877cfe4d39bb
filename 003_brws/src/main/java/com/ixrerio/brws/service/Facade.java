/*
 * Spring service that puts one entry point in front of many data-access objects for a web layer.
 * Most methods hand their arguments to one DAO and return the result; the paged lookups bundle a
 * total count and one page of rows into a map under the keys "count" and "datalist". saveLog keeps
 * shared state across requests: it stores the ids of newly saved request logs in the HTTP session
 * so that a later response call can find those records and link them. isNonBusDate and
 * getMarqueeCount add date and time rules on top of their DAO queries.
 */
package com.ixrerio.brws.service;

import com.ixrerio.brws.dao.CP2CurrencyUvalDAO;
import com.ixrerio.brws.dao.CancelSndrefDAO;
import com.ixrerio.brws.dao.CipherLogDAO;
import com.ixrerio.brws.dao.CretvDAO;
import com.ixrerio.brws.dao.IssDAO;
import com.ixrerio.brws.dao.MarqueeDAO;
import com.ixrerio.brws.dao.NaiciDAO;
import com.ixrerio.brws.dao.NaiinstDAO;
import com.ixrerio.brws.dao.NonBusDayDAO;
import com.ixrerio.brws.dao.NpcpbalDetailsDAO;
import com.ixrerio.brws.dao.NpcpcancDetailsDAO;
import com.ixrerio.brws.dao.NpcpregDetailsDAO;
import com.ixrerio.brws.dao.NpcpsrdmDetailsDAO;
import com.ixrerio.brws.dao.NpcpwtdrDetailsDAO;
import com.ixrerio.brws.dao.OpcKeyDAO;
import com.ixrerio.brws.dao.PlainLogDAO;
import com.ixrerio.brws.dao.RedemptionNoteDAO;
import com.ixrerio.brws.dao.RedemptionRnDAO;
import com.ixrerio.brws.dao.SenderefHistDAO;
import com.ixrerio.brws.dao.TyphoonDtDAO;
import com.ixrerio.brws.dao.WsPrtytDAO;
import com.ixrerio.brws.entity.CipherLog;
import com.ixrerio.brws.entity.OpcKey;
import com.ixrerio.brws.entity.PlainLog;
import com.ixrerio.brws.utils.DateUtil;
import com.ixrerio.brws.utils.PropertiesUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("facade")
public class Facade {
	
	private Logger log=LoggerFactory.getLogger(Facade.class);
	
	/**
	 * Read by getMarqueeCount for the EODTIME setting; it must hold a loaded instance before that
	 * method runs.
	 */
	private static PropertiesUtil properties=null;
	
	@Autowired
	private OpcKeyDAO opcKeyDAO;

	@Autowired
	private WsPrtytDAO wsprtyDAO;
	
	@Autowired
	private CretvDAO cretvDAO;
	
	@Autowired
	private CipherLogDAO cipherLogDAO;
	
	@Autowired
	private PlainLogDAO plainLogDAO;
	
	@Autowired
	private TyphoonDtDAO typhoonDtDAO;
	
	@Autowired
	private NonBusDayDAO nonBusDayDAO;
	
	@Autowired
	private SenderefHistDAO senderefHistDAO;
	
	@Autowired
	private IssDAO issDAO;
	
	@Autowired
	private CancelSndrefDAO cancelSndrefDAO;
	
	@Autowired
	private NaiciDAO naiciDAO;
	
	@Autowired
	private NaiinstDAO naiinstDAO;
	
	@Autowired
	private RedemptionNoteDAO redemptionNoteDAO;
	
	@Autowired
	private RedemptionRnDAO redemptionRnDAO;
	
	@Autowired
	private NpcpsrdmDetailsDAO npcpsrdmDetailsDAO;
	
	@Autowired
	private NpcpbalDetailsDAO npcpbalDetailsDAO;
	
	@Autowired
	private NpcpregDetailsDAO npcpregDetailsDAO;
	
	@Autowired
	private NpcpcancDetailsDAO npcpcancDetailsDAO;
	
	@Autowired
	private NpcpwtdrDetailsDAO npcpwtdrDetailsDAO;
	
	@Autowired
	private MarqueeDAO marqueeDAO;
	
	/**
	 * Gives saveLog access to the current HTTP session, where log ids are kept between the request
	 * call and the response call.
	 */
	@Autowired
	private HttpServletRequest httpReq;
	
	@Autowired
	private CP2CurrencyUvalDAO cp2CurrencyUvalDAO;
	
	/**
	 * Only the first returned row is used, and null is returned when there are none. Timestamps
	 * are parsed from the columns' string form with DateUtil.YYYY_MM_DD_HHMMS and stay null when a
	 * column is null. String.valueOf turns a null ID, SESSION_KEY or PRTY_ID into the text "null".
	 */
	public OpcKey getOcpKeyByPrtyIdAndCreateTsAndUpdTs(String prtyId,String createTsQ,String updTsQ){
		OpcKey opcKey=null;
		List<Map<String, Object>> list=opcKeyDAO.getOcpKeyByPrtyIdAndCreateTsAndUpdTs(prtyId, createTsQ, updTsQ);
		if(!list.isEmpty()){
			opcKey=new OpcKey();
			Map<String, Object> map=list.get(0);
			Date createTs=map.get("CREATE_TS")!=null?DateUtil.parse(String.valueOf(map.get("CREATE_TS")),DateUtil.YYYY_MM_DD_HHMMS):null;
			Date updTs=map.get("UPD_TS")!=null?DateUtil.parse(String.valueOf(map.get("UPD_TS")), DateUtil.YYYY_MM_DD_HHMMS):null;

			opcKey.setId(String.valueOf(map.get("ID")));
			opcKey.setSessionKey(String.valueOf(map.get("SESSION_KEY")));
			opcKey.setPrtyId(String.valueOf(map.get("PRTY_ID")));
			opcKey.setUpdTs(updTs);
			opcKey.setCreateTs(createTs);
		}
		return opcKey;
	}
	
	public int getWsprtytCount(String prtyId,String clientIpAddr) {
		return wsprtyDAO.countWsPrtytByprtyIdAndPrtyIpAddr(prtyId, clientIpAddr);
	}
	
	public int getCertvCount(String credence, String orgid) {
		return cretvDAO.countCretvByCredenceAndOrgid(credence, orgid);
	}
	
	public void saveOcpKey(OpcKey opcKey) {
		opcKeyDAO.save(opcKey);
	}

	public void updateOcpKey(OpcKey opcKey){
		opcKeyDAO.saveOrUpdate(opcKey);
	}
	
	/**
	 * Called twice per exchange. With isNotReq false (request side), it saves the logs and puts
	 * their generated ids in the session as "cipherLogId" and "plainLogId". With isNotReq true
	 * (response side), it also saves the new logs. It then loads the earlier request records by
	 * those session ids, copies the new sndrRef into their LecRef (and, for the plain log, the
	 * status St), and removes the ids. The snderRef argument is not read. Every exception is
	 * caught and logged, so callers never see a failure.
	 */
	public void saveLog(CipherLog cipherLog, PlainLog plainLog,String snderRef,boolean isNotReq) {

		try {
			HttpSession session=httpReq.getSession();
			// A null cipherLog skips all cipher handling, but the plain log is still saved and
			// linked.
			if(cipherLog!=null){
				
				String cipherLogId = saveCihperLog(cipherLog);

				if(isNotReq){
					String cid=(String)session.getAttribute("cipherLogId");
					CipherLog cLog=cipherLogDAO.findById(cid);
					cLog.setLecRef(cipherLog.getSndrRef());
					// Updating must come before removing the session attribute. The earlier record
					// could only be found through that id, and the next request overwrites it
					// anyway.
					saveOrUpdateCihperLog(cLog);	
					session.removeAttribute("cipherLogId");
				}else{
					session.setAttribute("cipherLogId", cipherLogId);
				}
			}

			// The plain log is always handled, so plainLog must be non-null. A null is caught by
			// the catch below and only logged.
			String plainLogId = savePlainLog(plainLog);

			if(isNotReq){
				String pid=(String)session.getAttribute("plainLogId");
				PlainLog pLog=plainLogDAO.findById(pid);
				pLog.setSt(plainLog.getSt());
				pLog.setLecRef(plainLog.getSndrRef());
				saveOrUpdatePlainLog(pLog);
				session.removeAttribute("plainLogId");
			}else{
				session.setAttribute("plainLogId", plainLogId);
			}
		} catch (Exception e) {
			log.error("==saveLog error==\n"+ExceptionUtils.getStackTrace(e));
		}
		
	}
	
	public String saveCihperLog(CipherLog cipherLog) {
		return cipherLogDAO.save(cipherLog);
	}
	
	public void saveOrUpdateCihperLog(CipherLog cipherLog) {
		cipherLogDAO.saveOrUpdate(cipherLog);
	}
	
	public void saveOrUpdatePlainLog(PlainLog plainLog) {
		plainLogDAO.saveOrUpdate(plainLog);
	}
	
	public String savePlainLog(PlainLog plainLog) {
		return plainLogDAO.save(plainLog);
	}
	
	/**
	 * Check whether it is a non business date
	 */
	public Boolean isNonBusDate(String bcssBusDt) throws Exception{
		int typhoonDtCount=typhoonDtDAO.countTyphoonDtByBcssBusDt(DateUtil.parse(bcssBusDt, DateUtil.YYYY_MM_DD));
		int nonBusDayCout=nonBusDayDAO.countNonBusDayByBcssBusDt(DateUtil.format(bcssBusDt, DateUtil.YYYY_MM_DD, DateUtil.YYYYMMDD));
		Boolean isNonBusDate=false;
		if(typhoonDtCount>0){
			 isNonBusDate=true;
		}else{
			// The day of week comes from a default Calendar, so the JVM's default time zone and
			// locale apply.
			Calendar busCal=Calendar.getInstance();
			busCal.setTime(DateUtil.parse(bcssBusDt, DateUtil.YYYY_MM_DD));
			int busDow=busCal.get(Calendar.DAY_OF_WEEK);
			if(busDow==Calendar.SATURDAY||busDow==Calendar.SUNDAY){// if 假日 ,nonBusDayCout >0 非假日(false)
				if(nonBusDayCout>0){
					isNonBusDate=false;
				}else{// 假日
					isNonBusDate=true;
				}
			}else{//非 假日
				if(nonBusDayCout>0){ //假日
					isNonBusDate=true;
				}else{//非 假日
					isNonBusDate=false;
				}
			}
		}
		return isNonBusDate;
	}
	
	/**
	 * SenderefHist
	 */
	public int getSenderefHistCountBySndrRef(String sndrRef){
		return senderefHistDAO.countSenderefHistBySndrRef(sndrRef);
	}
	
	/**
	 * ISS
	 */
	public int getIssByIsin(String Isin){
		return issDAO.countIssByIsin(Isin);
	}
	
	/**
	 *  CancelSndref / Naici
	 */
	public Boolean checkCancelSndrefExists(String sndrRef){
		int count=cancelSndrefDAO.countCancelSndrefBySndRef(sndrRef);
		return count>0;
	}
	/**
	 * Passes no business date and page 0 to the shared countNaici query, so only sndrRef and
	 * prtyId filter the count.
	 */
	public Boolean checkNaiciExists(String sndrRef,String prtyId){
		int count=naiciDAO.countNaici(sndrRef,prtyId,null,0);
		return count>0;
	}
	
	/**
	 *  naiinstDAO
	 */
	public Map<String,Object> getNaiinst(String sndrRef,String prtyId,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int naiinstCount=naiinstDAO.countNaiinstBySndRefAndPrtyId(sndrRef,prtyId,pageNo);
		resultMap.put("count", naiinstCount);
		List<Map<String,Object>> naiistData=naiinstDAO.findNaiinstBySndRefAndPrtyId(sndrRef,prtyId,pageNo);
		resultMap.put("datalist", naiistData);
		return resultMap;
	}
	
	/**
	 *  naiciDAO
	 */
	public Map<String,Object> getNaici(String sndrRef,String prtyId,String bcssBusDt,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int naiciCount=naiciDAO.countNaici(sndrRef, prtyId, bcssBusDt,pageNo);
		resultMap.put("count", naiciCount);
		List<Map<String,Object>> naiciData=naiciDAO.findNaici(sndrRef, prtyId, bcssBusDt,pageNo);
		resultMap.put("datalist", naiciData);
		return resultMap;
	}
	
	//*********************************************************************//
	//REDEMPTION NOTE
	//*********************************************************************//
	public Map<String,Object> getRedemptionNote(String prtyId,String bcssBusDt,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int redemptionNoteCount=redemptionNoteDAO.countRedemptionNote(prtyId, bcssBusDt, pageNo);
		resultMap.put("count", redemptionNoteCount);
		List<Map<String,Object>> redemptionNoteData=redemptionNoteDAO.findRedemptionNote(prtyId, bcssBusDt, pageNo);
		resultMap.put("datalist", redemptionNoteData);
		return resultMap;
	}
	
	//*********************************************************************//
	//REDEMPTION RN
	//*********************************************************************//
	public Map<String,Object> getRedemptionRn(String prtyId,String bcssBusDt,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int redemptionRnCount=redemptionRnDAO.countRedemptionRn(prtyId, bcssBusDt, pageNo);
		resultMap.put("count", redemptionRnCount);
		List<Map<String,Object>> redemptionRnData=redemptionRnDAO.findRedemptionRn(prtyId, bcssBusDt, pageNo);
		resultMap.put("datalist", redemptionRnData);
		return resultMap;
	}
	
	
	//*********************************************************************//
	//NPCP SRDM
	//*********************************************************************//
	public Map<String,Object> getNpcpsrdmDetails(Map<String,Object> param,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int count=npcpsrdmDetailsDAO.countNpcpsrdmDetails(param);
		resultMap.put("count", count);
		List<Map<String,Object>> npcpsrdmData=npcpsrdmDetailsDAO.findNpcpsrdmDetails(param, pageNo);
		resultMap.put("datalist", npcpsrdmData);
		return resultMap;
	}
	
	//*********************************************************************//
	//NPCP BAL
	//*********************************************************************//
	public Map<String,Object> getNpcpbalDetails(Map<String,Object> param,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int count=npcpbalDetailsDAO.countNpcpbalDetails(param);
		resultMap.put("count", count);
		List<Map<String,Object>> npcpbalData=npcpbalDetailsDAO.findNpcpbalDetails(param, pageNo);
		resultMap.put("datalist", npcpbalData);
		return resultMap;
	}
	
	//*********************************************************************//
	//NPCP REG
	//*********************************************************************//
	public Map<String,Object> getNpcpregDetails(Map<String,Object> param,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int count=npcpregDetailsDAO.countNpcpregDetails(param);
		resultMap.put("count", count);
		List<Map<String,Object>> npcpregData=npcpregDetailsDAO.findNpcpregDetails(param, pageNo);
		resultMap.put("datalist", npcpregData);
		return resultMap;
	}
	
	//*********************************************************************//
	//NPCP CANC
	//*********************************************************************//
	public Map<String,Object> getNpcpcancDetails(Map<String,Object> param,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int count=npcpcancDetailsDAO.countNpcpcancDetails(param);
		resultMap.put("count", count);
		List<Map<String,Object>> npcpcancData=npcpcancDetailsDAO.findNpcpcancDetails(param, pageNo);
		resultMap.put("datalist", npcpcancData);
		return resultMap;
	}
		
	//*********************************************************************//
	//NPCP WTDR
	//*********************************************************************//
	public Map<String,Object> getNpcpwtdrDetails(Map<String,Object> param,int pageNo){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		int count=npcpwtdrDetailsDAO.countNpcpwtdrDetails(param);
		resultMap.put("count", count);
		List<Map<String,Object>> npcpwtdrData=npcpwtdrDetailsDAO.findNpcpwtdrDetails(param, pageNo);
		resultMap.put("datalist", npcpwtdrData);
		return resultMap;
	}

	/**
	 * Plain Log
	 * @param: param:1.sndrRef
	 * @Describe: 確認是否有相同的Sndrref號碼
	 */
	public int getPlainLogCountBySnderRef(String sndrRef){
		return plainLogDAO.countPlainLogBySnderRef(sndrRef);
	}
	
	/**
	 * Returns the plain log rows stored under this sender reference, as the DAO returns them.
	 */
	public List<PlainLog> getPlainLogBySnderRef(String sndrRef){
		return plainLogDAO.findPlainLogBySnderRef(sndrRef);
	}	
	
	/**
	 * Cipher Log
	 * @param: param:1.sndrRef
	 * @Describe: 取得CIPHER LOG資料
	 */
	public List<CipherLog> getCipherLogBySnderRef(String sndrRef){
		return cipherLogDAO.findCipherLogBySnderRef(sndrRef);
	}

	/**
	 * Before the configured EOD start time, this always returns 1 without querying. From that time
	 * on, it returns the marquee count for today's date. The result is therefore never zero while
	 * the EOD window is open.
	 */
	public int getMarqueeCount(){
		int result;
		//*******************************
		// 2.1 檢查是否在EOD時間內判斷
		//*******************************
		String currentDate =DateUtil.getSysDate(DateUtil.YYYY_MM_DD);
		String eodStartTime = properties.getProperty("EODTIME");
		String nowTime = DateUtil.getSysDate(DateUtil.HHMMS);
		log.info("eodStartTime=["+eodStartTime+"]");
		log.info("nowTime=["+nowTime+"]");
		// 在EODTIME前會視為eod期間
		if(nowTime.compareTo(eodStartTime.trim())< 0){
			return 1;
		}else{
			result = marqueeDAO.countMarqueeByEodTime(currentDate);
			return result;
		}
	}

	/**
	 * Looks up the value for one currency code and returns the DAO's result unchanged.
	 */
	public BigDecimal getCP2CurrencyUvalByKey(String ccyCode) {
		return cp2CurrencyUvalDAO.getCP2CurrencyUval(ccyCode);
	}
	
}
