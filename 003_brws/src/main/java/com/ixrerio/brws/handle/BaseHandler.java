/*
 * Validates incoming JSON requests for commands and report queries, builds the matching response
 * bodies, and records request and response traffic in plain and cipher logs. Subclasses implement
 * handle. validate runs its checks in this order: header formats, action-specific body fields,
 * report fields, saving the request log, then database lookups for party address, certificate,
 * duplicate sender reference, same-day dates and today's key. Any rejection sets a reason code on
 * the JsonData and returns a Response. That Response is built through setRespData, which picks the
 * response type from the API number. Each party's session key for the current day is looked up
 * from the key table and used both to encrypt logged responses and to build the outgoing Response.
 */
package com.ixrerio.brws.handle;

import com.ixrerio.brws.beans.C000RsType;
import com.ixrerio.brws.beans.C001RsType;
import com.ixrerio.brws.beans.C002RsType;
import com.ixrerio.brws.beans.Crit;
import com.ixrerio.brws.beans.DepCp;
import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.beans.LcNotifp;
import com.ixrerio.brws.beans.MacNotifp;
import com.ixrerio.brws.beans.Rep;
import com.ixrerio.brws.beans.RepSec;
import com.ixrerio.brws.beans.ReportRsType;
import com.ixrerio.brws.beans.Resp;
import com.ixrerio.brws.constants.ReportConstants;
import com.ixrerio.brws.entity.CipherLog;
import com.ixrerio.brws.entity.OpcKey;
import com.ixrerio.brws.entity.PlainLog;
import com.ixrerio.brws.service.Facade;
import com.ixrerio.brws.utils.AESTripleDESUtil;
import com.ixrerio.brws.utils.DateUtil;
import com.ixrerio.brws.utils.IdGenerator;
import com.ixrerio.brws.utils.JSONUtils;
import com.ixrerio.brws.utils.PropertiesUtil;
import com.ixrerio.brws.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseHandler {

	private Logger log = LoggerFactory.getLogger(BaseHandler.class);
	private static PropertiesUtil properties = null;
	
	/**
	 * Data access for the key, party, certificate, currency unit and log tables; every lookup and
	 * log write here goes through it.
	 */
	@Autowired
	public Facade facade;

	/**
	 * Every Response returned by this class is produced by this bean's getResponse from a body,
	 * API number and session key.
	 */
	@Autowired
	public Resp response;
	
	/**
	 * Read only for the caller's remote address, which must match the party id in the party table
	 * unless that check is bypassed.
	 */
	@Autowired
	protected HttpServletRequest httpReq;

	/**
	 * Sender reference: exactly 13 letters, digits or underscores.
	 */
	public static final Pattern SNDREF_PATTERN = Pattern.compile("^[a-zA-Z_0-9]{13}$");
	/**
	 * A character class, so any three characters that are each 0 or 5 match, such as 005 or 500.
	 */
	public static final Pattern MSGTYPE_PATTERN = Pattern.compile("^[005]{3}$");
	/**
	 * Timestamp with a T separator: year 19xx or 20xx, month 01 to 12, day with an optional
	 * leading zero, hour 00 to 23, minute and second 00 to 59.
	 */
	public static final Pattern YYYY_MM_DDTHH_MM_SS_PATTERN =  
	        Pattern.compile("^(19|20)\\d\\d[-](0[1-9]|1[012])[-](0?[1-9]|[12][0-9]|3[01])[T](0[0-9]|1[0-9]|2[0123])[:](0[0-9]|[12345][0-9])[:](0[0-9]|[12345][0-9])$"); 
	/**
	 * Date only; month and day may omit their leading zero, so one-digit and two-digit forms both
	 * pass.
	 */
	public static final Pattern YYYY_MM_DD_PATTERN = Pattern.compile("^((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])$");
	public static final Pattern PRTYID_PATTERN = Pattern.compile("^[0-9]{8}$");
	/**
	 * Has no end anchor, but it is used with matches(), so the whole value must be exactly 12
	 * letters, digits, underscores or spaces.
	 */
	public static final Pattern ISIN_PATTERN = Pattern.compile("^[a-zA-Z_0-9 ]{12}");

	public static final String[] COMMAND_ARRAY = new String[] { "C000", "C001", "C002" };
	/**
	 * Report ids whose request must carry exactly one crit entry.
	 */
	public static final String[] REPORT_ARRAY = new String[] { "C301", "C302", "C304", "C305", "C310" };

	public abstract Object handle(JsonData jsonData) throws Exception;
	
	/**
	 * Returns the first rejection Response, or null when every check passed. The format checks
	 * come before the request is logged and the database checks come after, so a malformed request
	 * is answered without a request log entry. Any exception, including a null header field
	 * reaching Pattern.matcher, is caught and answered with response.getResponse(null, null,
	 * null).
	 */
	public <T> Response validate(JsonData jsonData) {
		try {			
			// header parameters
			String action =  jsonData.getAction();
			String ts = jsonData.getTs();
			String sndrRef = jsonData.getSndrRef();
			String bcssBusDt = jsonData.getBcssBusDt();
			String plainText =  jsonData.getReqPlainText();
			String msgType =  jsonData.getMsgType();
			String prtyId =  jsonData.getPrtyId();
			String ipAddress = httpReq.getRemoteAddr();
			String chipherText =  jsonData.getReqCipherText();
			// Today's date, used below to find the party's key for the current day.
			String today =  DateUtil.getSysDate(DateUtil.YYYY_MM_DD);
			String serial = jsonData.getSerial();
			
			//Public parameter validation
			String headErrorReason = "";
			// Only the first failing header field is reported, checked in the order sndrRef, ts,
			// bcssBusDt, action length, then msgType for RPRQ.
			if (!SNDREF_PATTERN.matcher(sndrRef).matches()){
				headErrorReason = "ISR";
				log.error(String.format("====head參數格式錯誤sndrRef:[%s]====",StringUtils.cleanLogForging(sndrRef)));
			} else if (!YYYY_MM_DDTHH_MM_SS_PATTERN.matcher(ts).matches()) {
				headErrorReason = "VTS";
				log.error(String.format("====head參數格式錯誤ts:[%s]====",StringUtils.cleanLogForging(ts)));
			}else if (!YYYY_MM_DD_PATTERN.matcher(bcssBusDt).matches()) {
				headErrorReason = "IBD"; 
				log.error(String.format("====head參數格式錯誤bcssBusDt:[%s]====",StringUtils.cleanLogForging(bcssBusDt)));
			}else if (StringUtils.trimToEmpty(action).length() != 4) {
				headErrorReason =  "ANNE"; 
				log.error(String.format("====head參數格式錯誤action:[%s]====",StringUtils.cleanLogForging(action)));
			} else if ("RPRQ".equals(action)) {
				if (!("RPRQ".equals(action) && StringUtils.isNotBlank(msgType) && 
					  MSGTYPE_PATTERN.matcher(msgType).matches())) {
					headErrorReason = "MTNE";
					log.error(String.format("====head參數格式錯誤msgType:[%s]====",StringUtils.cleanLogForging(msgType)));
				}
			} 

			// Header format failures pass false to setStRsn, while the lookup failures further
			// down pass true.
			if (StringUtils.isNotBlank(headErrorReason)) {
				jsonData.setStRsn(false, headErrorReason);
				return saveTableLogAndGetResponse(jsonData);
			}
			
			//Handler special parameter validation
			if ("C000".equals(action) && (StringUtils.isBlank(prtyId) || 
									  !PRTYID_PATTERN.matcher(prtyId).matches())) {
				// C000 needs only a prtyId of exactly eight digits in its body.
				log.error(String.format("====C000 參數驗證錯誤 prtyId:[%s] ====", StringUtils.cleanLogForging(prtyId)));
				jsonData.setStRsn(false, "PTV");
				return saveTableLogAndGetResponse(jsonData);
			} else if ("C001".equals(action)) {										  
				DepCp depCp = jsonData.getDepCp();
				String isin = depCp.getIsin();
				String cshSys = depCp.getCshSys();
				String cprtyId = depCp.getCprtyId();
				String agrId = depCp.getAgrId();
				String fval = depCp.getFval();
				String issDt = depCp.getIssDt();
				String thMatDt = depCp.getThMatDt();
				String payerNm = depCp.getPayerNm();
				
				String bodyParamErrorReason = "";
				if (StringUtils.isBlank(prtyId) || 
					!PRTYID_PATTERN.matcher(prtyId).matches()){										    
					bodyParamErrorReason =  "PTV";	
					log.error(String.format("====C001 參數驗證錯誤，prtyId:[%s]  ====", StringUtils.cleanLogForging(prtyId)));
				}else if (StringUtils.isBlank(isin) || 
						  !ISIN_PATTERN.matcher(isin).matches()){									
					bodyParamErrorReason =  "VIIC";
					log.error(String.format("====C001 參數驗證錯誤，isin:[%s]  ====",StringUtils.cleanLogForging(isin)));
				}else if (StringUtils.isBlank(cprtyId) || 
						  !cprtyId.matches("^[B]{1}[0-9]{7}$")){								
					// cprtyId must be B followed by seven digits, for example B1234567.
					bodyParamErrorReason =  "ICCP";
					log.error(String.format("====C001 參數驗證錯誤，cprtyId:[%s]  ====",StringUtils.cleanLogForging(cprtyId)));
				}else if (StringUtils.isBlank(fval) || 
						  !StringUtils.isNumeric(fval) || 
						  !(new BigDecimal(fval).compareTo(new BigDecimal("9999999999999"))<=0)){		
					// fval must be numeric and at most thirteen nines; the bound is compared as
					// BigDecimal, so very long values cannot overflow.
					bodyParamErrorReason =  "IFV";
					log.error(String.format("====C001 參數驗證錯誤，fval:[%s]  ====",StringUtils.cleanLogForging(fval)));
				}else if (StringUtils.isBlank(issDt) || 
						  !YYYY_MM_DD_PATTERN.matcher(issDt).matches()){										
					bodyParamErrorReason =  "IID";
					log.error(String.format("====C001 參數驗證錯誤，issDt:[%s]  ====",StringUtils.cleanLogForging(issDt)));
				}else if (StringUtils.isBlank(thMatDt) || 
						  !YYYY_MM_DD_PATTERN.matcher(thMatDt).matches()){							
					bodyParamErrorReason =  "ITMD";
					log.error(String.format("====C001 參數驗證錯誤，thMatDt:[%s]  ====",StringUtils.cleanLogForging(thMatDt)));
				}else if (StringUtils.isNotBlank(cshSys) && !cshSys.matches("^[A-Z]{3}")){	
					bodyParamErrorReason =  "ICNI"; 
					log.error(String.format("====C001 參數驗證錯誤，cshSys:[%s]  ====", StringUtils.cleanLogForging(cshSys)));
				}else if (StringUtils.isNotBlank(agrId) && !agrId.matches("^[0-9]{7}")){	
					bodyParamErrorReason =  "IAG"; 
					log.error(String.format("====C001 參數驗證錯誤，agrId:[%s]  ====",StringUtils.cleanLogForging(agrId)));
				}else if (StringUtils.isBlank(payerNm)||
						  (payerNm.length()>30)){		
					bodyParamErrorReason =  "IPN"; 
					log.error(String.format("====C001 參數驗證錯誤，payerNm:[%s]  ====",StringUtils.cleanLogForging(payerNm)));			
				}
				// unit value of the cash settlement system, looked up in the DB
				BigDecimal uval = facade.getCP2CurrencyUvalByKey(cshSys);
				log.error(String.format("uval:[%s]  ====", StringUtils.cleanLogForging(
						uval == null ? "null" : String.valueOf(uval.compareTo(new BigDecimal("0"))))));
				// A missing or non-positive unit value for cshSys sets FUM; the lookup runs even
				// when cshSys was blank.
				if (uval == null || uval.compareTo(new BigDecimal("0"))<=0){
					log.error(String.format("====面額檔(BRS.CP2_CURRENCY_UVAL)查無資料 cshSys:[%s] uval:[%s]  ====",
							StringUtils.cleanLogForging(cshSys),StringUtils.cleanLogForging(String.valueOf(uval))));
					bodyParamErrorReason   = "FUM"; 
				}
				//fval 除以uval法驗證
				int units = 0;
				if (uval != null && StringUtils.isNumeric(fval)) {
					try{
					       // Rounding mode 7 is BigDecimal.ROUND_UNNECESSARY, so fval must divide
					       // exactly by uval at fval's scale. For example, 5000000 / 10000 gives
					       // 500 units, while 15000 / 10000 would need 1.5 and throws, which gives
					       // IFV. A zero uval also throws here.
					       units=new BigDecimal(fval).divide(uval,7).intValue();
					}catch(ArithmeticException ae){
						 log.error(String.format("====C001 ArithmeticException，fval:[%s]  ====", StringUtils.cleanLogForging(fval)));
						 bodyParamErrorReason =  "IFV";
					}
				}
				log.error(String.format("units:[%s]  ====", StringUtils.cleanLogForging(String.valueOf(units))));
				// Units must be from 1 to 99999. Units stay 0 when uval is null or fval is not
				// numeric, so in those cases IFV is the final reason. For example, 1000000000 /
				// 10000 is 100000 units and is rejected on the next line.
				if(units <= 0)bodyParamErrorReason =  "IFV";
				if(units >= 100000)bodyParamErrorReason =  "IFV";
							
				if (StringUtils.isNotBlank(bodyParamErrorReason)) {
					jsonData.setStRsn(false, bodyParamErrorReason);
					return saveTableLogAndGetResponse(jsonData);
				}
			}

			// C002 checks both the prtyId and the sndrRef of the cancel body; when both fail, ISR
			// from the second check is the reason returned.
			if ("C002".equals(action)) {										
				String c002prtyId = jsonData.cancelConf.getPrtyId();
				String c002sndRef = jsonData.cancelConf.getSndrRef();
				
				String bodyParamErrorReason = "";
				if (StringUtils.isBlank(c002prtyId) || 
					!PRTYID_PATTERN.matcher(c002prtyId).matches()){										  
					log.error(String.format("====C002 參數驗證錯誤prtyId:[%s]  ====",c002prtyId));
					bodyParamErrorReason =  "PTV"; 
				}
				if (StringUtils.isBlank(c002sndRef) || 
						  !SNDREF_PATTERN.matcher(c002sndRef).matches()){										  
					log.error(String.format("====C002 參數驗證錯誤sndRef:[%s]  ====",c002sndRef));
					bodyParamErrorReason =  "ISR";
				}
				
				if (StringUtils.isNotBlank(bodyParamErrorReason)) {
					jsonData.setStRsn(false, bodyParamErrorReason);
					return saveTableLogAndGetResponse(jsonData);
				}
			}
			
			// report request validation
			if(jsonData.getRepReq() != null) {
				String repId = jsonData.getRepReq().getRepId();
				log.info(String.format("===repId [%s] validate start ====", StringUtils.cleanLogForging(repId)));
				String repPrtyId = jsonData.getRepReq().getPrtyId();
				int page = jsonData.getRepReq().getPage();
				if (StringUtils.isBlank(repPrtyId) || !PRTYID_PATTERN.matcher(repPrtyId).matches()){										  
					jsonData.setStRsn(false, "PTV");
					log.error(String.format("====參數驗證錯誤prtyId:[%s]====", StringUtils.cleanLogForging(repPrtyId)));
					return getResponse(jsonData);
				}

				// Pages count from 1, so zero or a negative page gives IPGN.
				if (page <= 0) {
					jsonData.setStRsn(false, "IPGN");
					log.error(String.format("====參數驗證錯誤page:[%s]====",page));
					return getResponse(jsonData);
				}

				// Only ids in REPORT_ARRAY get the crit count check; other report ids skip it.
				if (Arrays.asList(REPORT_ARRAY).contains(repId)) {
					// crit內容Array 只能一組Object
					List<Crit> crits = jsonData.getRepReq().getCrit();
					if (crits == null || crits.size() != 1) {
						jsonData.setStRsn(false, "CRIT_ONLY_SINGLE");
						log.error(String.format("====參數驗證錯誤crits:[%s]====",crits));
						return getResponse(jsonData);
					}
				}
				log.info(String.format("===============repId [%s] validate end ===============",repId));
			}
			
			//save plantext(request)
			saveLog(true, plainText, chipherText, sndrRef, prtyId, null, action, null, "");
			
			log.info(String.format("====BaseHandler start ===="));
			// The request has already been logged here, so requests rejected from this point on
			// have both request and response entries. Setting the BYPASS_WS_PRTY_T property to Y
			// skips the party and remote address match.
			if(!"Y".equals(PropertiesUtil.getProperty("BYPASS_WS_PRTY_T"))) {
				int wsPrtytCount = facade.getWsprtytCount(prtyId, ipAddress);
				if (wsPrtytCount == 0) {
					log.error(String.format("====參加單位檔(BRS.WS_PRTY_T)查無資料 ipAddress:[%s]"
							+ "prtyId:[%s]sndrRef:[%s] ====",
							StringUtils.cleanLogForging(ipAddress), StringUtils.cleanLogForging(prtyId), StringUtils.cleanLogForging(sndrRef)));
					jsonData.setStRsn(true, "PTV");
					return saveTableLogAndGetResponse(jsonData);
				}
			}
			// The certificate serial from the request must be registered for this prtyId,
			// otherwise the reason is CNR.
			int cretvCount = facade.getCertvCount(jsonData.getSerial(), prtyId);
			if (cretvCount == 0) {
				log.error(String.format("====憑證登錄檔(BRS.CRE_TV)查無資料 prtyId:[%s] serial:[%s]"
						+ "sndrRef:[%s] ====", StringUtils.cleanLogForging(prtyId), StringUtils.cleanLogForging(serial), StringUtils.cleanLogForging(sndrRef)));
				jsonData.setStRsn(true, "CNR");
				return saveTableLogAndGetResponse(jsonData);
			}
			
			// Any plain log row with the same sndrRef makes the request a duplicate.
			int count = facade.getPlainLogCountBySnderRef(sndrRef);
			if (count > 0) {
				log.error(String.format("====重複發送電文 sndrRef=[%s] ====",StringUtils.cleanLogForging(sndrRef)));
				jsonData.setStRsn(true, "DUPL");
				return saveTableLogAndGetResponse(jsonData);
			}
			
			// business date and timestamp must both be today
			if (!DateUtil.isSameDay(DateUtil.parse(bcssBusDt, DateUtil.YYYY_MM_DD), new Date()) ||
			    !DateUtil.isSameDay(DateUtil.parse(ts, DateUtil.YYYY_MM_DD_T_HHMMS), new Date())) {
				// Both values are compared with the server's current date, so a request sent just
				// before midnight and checked after it fails with IBD.
				log.error(String.format("====營業日或時間戳記 非當日 bcssBusDt:[%s] "
						+ "ts:[%s]sndrRef:[%s] ====", StringUtils.cleanLogForging(bcssBusDt), StringUtils.cleanLogForging(ts), StringUtils.cleanLogForging(sndrRef)));
				jsonData.setStRsn(true, "IBD");
				return saveTableLogAndGetResponse(jsonData);
			}

			OpcKey opcKey = null;
			// C000 looks for a key created today, while every other action needs a key updated
			// today.
			if ("C000".equals(action)) {
				opcKey = facade.getOcpKeyByPrtyIdAndCreateTsAndUpdTs(prtyId, today, null);
			} else {
				opcKey = facade.getOcpKeyByPrtyIdAndCreateTsAndUpdTs(prtyId, null, today);
			}

			// Non-C000 actions without today's key get a response built from jsonData as it
			// stands, with no reason set here and no response log row.
			if (opcKey == null && !"C000".equals(action)) {
				log.error(String.format("====OPC_KEY 無資料 prtyId:[%s],sndrRef:[%s] ====", StringUtils.cleanLogForging(prtyId), StringUtils.cleanLogForging(sndrRef)));
				return getResponse(jsonData);
			}
			
			log.info(String.format("====BaseHandler end ===="));
		}catch(Exception e) {
			log.error("===BaseHandler error===\n"+ExceptionUtils.getStackTrace(e));
			return response.getResponse(null, null, null);
		}
		return null;
	}
	
	/**
	 * Builds the response body from jsonData and serialises it to JSON with blanks removed. It
	 * writes that JSON to the response log when jsonData asks for it, then wraps the body with
	 * today's session key for prtyId. The log write encrypts with the same key, so both depend on
	 * the state of the key table at call time.
	 */
	public Response saveTableLogAndGetResponse(JsonData jsonData) throws Exception{
		
		String apiNo = jsonData.getAPINo();
		String rsSndrRef = jsonData.getRsSndrRef();
		String prtyId = jsonData.getPrtyId();
		String cipherText = jsonData.getCipherText();
		String st = jsonData.getSt();
		boolean saveLog = jsonData.isSaveLog();
		
		Object responseObj = null;
		String rsJSON = null;
		responseObj = setRespData(jsonData);
		rsJSON = StringUtils.replaceBlank(JSONUtils.convertToJSON(responseObj));
		
		if(saveLog) { 
			saveLog(false, rsJSON, cipherText, rsSndrRef, prtyId, null, apiNo, null, st);
		}
		
		return response.getResponse(responseObj,apiNo,getSessionKey(prtyId));
	}
	
	/**
	 * Gives the session key of the party's key updated today, or an empty string when there is
	 * none.
	 */
	public String getSessionKey(String prtyId) {
		OpcKey opcKey =  facade.getOcpKeyByPrtyIdAndCreateTsAndUpdTs(prtyId, null, DateUtil.getSysDate(DateUtil.YYYY_MM_DD));
		String sKey = "";
		if (opcKey != null) {
			sKey = opcKey.getSessionKey();
		}
		return sKey;
	}
	
	/**
	 * Same as saveTableLogAndGetResponse, but with no log write.
	 */
	public Response getResponse(JsonData jsonData) {
		Object responseObj = null;
		responseObj = setRespData(jsonData);
		return response.getResponse(responseObj, jsonData.getAPINo(),
				getSessionKey(jsonData.getPrtyId()));
	}
	
	/**
	 * Parameter form of the dispatch: C000, C001 and C002 get their own response types, and any
	 * other apiNo is treated as a report id.
	 */
	public Object setRespData(String apiNo, String rsSndrRef, String sndrRef, String stRsn, String prtyId, 
			List<RepSec> list, int pageNo, int ttlPage, String st, String sessionKey) {
		
		if ("C000".equals(apiNo)) {
			return setC000RespData(rsSndrRef, sndrRef, stRsn, sessionKey, st);
		} else if ("C001".equals(apiNo)) {
			return setC001RsHeader(rsSndrRef, sndrRef, stRsn, st);
		} else if ("C002".equals(apiNo)) {
			return setC002RsHeader(rsSndrRef, sndrRef, stRsn, st);
		} else {
			return setRepRsHeader(apiNo, sndrRef, rsSndrRef, prtyId, list, pageNo, ttlPage, st, stRsn);
		}
	}
	
	/**
	 * Reads every response field from jsonData and dispatches on apiNo in the same way as the
	 * overload above.
	 */
	public Object setRespData(JsonData jsonData) {
		
		String stRsn = jsonData.getStRsn();
		String apiNo = jsonData.getAPINo();
		String rsSndrRef = jsonData.getRsSndrRef();
		String sndrRef = jsonData.getSndrRef();
		String prtyId = jsonData.getPrtyId();
		List<RepSec> list = jsonData.getList();
		int pageNo = jsonData.getPageNo();
		int ttlPage = jsonData.getTtlPage();
		String sessionKey = jsonData.getSessionKey();
		String st = jsonData.getSt();
		
		if ("C000".equals(apiNo)) {
			return setC000RespData(rsSndrRef, sndrRef, stRsn, sessionKey, st);
		} else if ("C001".equals(apiNo)) {
			return setC001RsHeader(rsSndrRef, sndrRef, stRsn, st);
		} else if ("C002".equals(apiNo)) {
			return setC002RsHeader(rsSndrRef, sndrRef, stRsn, st);
		} else {
			return setRepRsHeader(apiNo, sndrRef, rsSndrRef, prtyId, list, pageNo, ttlPage, st, stRsn);
		}
	}

	/**
	 * Builds the C000 response with message type 000, action SMAC, and the current timestamp and
	 * business date. MacNotifp carries the session key, status and reason; rsSndRef names the
	 * response and sndrRef echoes the request.
	 */
	public C000RsType setC000RespData(String rsSndRef, String sndrRef, String stRsn, String sessionKey, String st) {

		C000RsType rs = new C000RsType();
		rs.setTs(DateUtil.getSysDate(DateUtil.YYYY_MM_DD_T_HHMMS));
		rs.setMsgType("000");
		rs.setAction("SMAC");
		rs.setBcssBusDt(DateUtil.getSysDate(DateUtil.YYYY_MM_DD));
		rs.setSndrRef(rsSndRef);

		MacNotifp macNotifp = new MacNotifp();
		macNotifp.setSessionKey(sessionKey);
		macNotifp.setSt(st);
		macNotifp.setStRsn(stRsn);
		macNotifp.setSndrRef(sndrRef);

		rs.setMacNotifp(macNotifp);

		return rs;
	}

	/**
	 * C001 and C002 responses share message type 002 and action LFCP and differ only in refType:
	 * 303 here and 29 for C002. Each call generates a fresh 13-character ref.
	 */
	public C001RsType setC001RsHeader(String rsSndrRef, String sndrRef, String stRsn, String st) {
		C001RsType rs = new C001RsType();
		LcNotifp lcNotifp = new LcNotifp();
		lcNotifp.setRefType("303");
		lcNotifp.setSt(st);
		rs.setMsgType("002");
		rs.setAction("LFCP");
		rs.setBcssBusDt(DateUtil.getSysDate(DateUtil.YYYY_MM_DD));
		rs.setSndrRef(rsSndrRef);
		lcNotifp.setSndrRef(sndrRef);
		lcNotifp.setRef(IdGenerator.getUUID13());
		lcNotifp.setStRsn(stRsn);
		rs.setLcNotifp(lcNotifp);
		rs.setTs(DateUtil.getSysDate(DateUtil.YYYY_MM_DD_T_HHMMS));

		return rs;
	}

	public C002RsType setC002RsHeader(String rsSndrRef, String sndrRef, String stRsn, String st) {
		C002RsType rs = new C002RsType();
		LcNotifp lcNotifp = new LcNotifp();
		lcNotifp.setRefType("29");
		lcNotifp.setSt(st);
		rs.setMsgType("002");
		rs.setAction("LFCP");
		rs.setBcssBusDt(DateUtil.getSysDate(DateUtil.YYYY_MM_DD));
		rs.setTs(DateUtil.getSysDate(DateUtil.YYYY_MM_DD_T_HHMMS));
		rs.setSndrRef(rsSndrRef);
		lcNotifp.setSndrRef(sndrRef);
		lcNotifp.setRef(IdGenerator.getUUID13());
		lcNotifp.setStRsn(stRsn);
		rs.setLcNotifp(lcNotifp);

		return rs;
	}

	/**
	 * Wraps report rows in a Rep named through ReportConstants by apiNo. A null list becomes
	 * empty, so the body always has a list. ts and sysDate both come from the clock at call time.
	 */
	public ReportRsType setRepRsHeader(String apiNo, String sndrRef, String rsSndrRef, String prtyId, List<RepSec> list,
			int pageNo, int ttlpage, String st, String stRsn) {
		
		String ts= DateUtil.getSysDate(DateUtil.YYYY_MM_DD_T_HHMMS);
		String sysDate = DateUtil.getSysDate(DateUtil.YYYY_MM_DD);
		String repNm = ReportConstants.getRepNm(apiNo);
		if (list == null) {
			list = new ArrayList<RepSec>();
		}
		
		Rep rep = new Rep(sndrRef, prtyId, repNm, apiNo, pageNo, ttlpage, sysDate, list,st, stRsn);
		ReportRsType rs = new ReportRsType("006", "REP", ts, rsSndrRef, sysDate, rep);
		
		return rs;
	}

	/**
	 * Writes one plain log row, and a cipher log row when possible, through facade. For requests
	 * the supplied cipherText is stored as it is. For responses cipherText is recomputed by
	 * encrypting plainText with today's session key; when there is no key, no cipher row is built
	 * and facade gets null. The last argument tells facade whether the row is a response.
	 */
	public void saveLog(Boolean isRequest, String plainText, String cipherText, String rsSndrRef, String prtyId,
			String lecRef,String action, String isin, String st) throws Exception{
		Date date = new Date();

		PlainLog plainLog = new PlainLog();
		plainLog.setSndrRef(rsSndrRef);
		plainLog.setPrtyId(prtyId);
		plainLog.setLecRef(lecRef);
		plainLog.setPlainText(plainText);
		plainLog.setAction(action);
		
		if (StringUtils.isNotBlank(isin)) 
			plainLog.setIsin(isin);
		if (StringUtils.isNotBlank(st)) 
			plainLog.setSt(st);

		// Both ts and the business date take the same current instant.
		plainLog.setTs(date);
		plainLog.setBcssBusDt(date);
		CipherLog cipherLog = null;
		OpcKey opcKey = facade.getOcpKeyByPrtyIdAndCreateTsAndUpdTs(prtyId, null, DateUtil.getSysDate(DateUtil.YYYY_MM_DD));

		String sessionKey = "";
		
		if(opcKey != null) { 
			sessionKey = opcKey.getSessionKey();
		}
		
		// Requests always build a cipher row; responses build one only when the key is non-blank.
		if ((!isRequest && StringUtils.isNotBlank(sessionKey)) || (isRequest)) {
			if (!isRequest) {
				cipherText = AESTripleDESUtil.Encrypt(plainText, sessionKey);
			}
			cipherLog = new CipherLog();
			cipherLog.setPrtyId(prtyId);
			cipherLog.setCipherText(cipherText);
			cipherLog.setBssBusDt(date);
			cipherLog.setTs(date);
			cipherLog.setSndrRef(rsSndrRef);
			cipherLog.setLecRef(lecRef);
		}
		// For a response with no key this logs the caller's cipherText unchanged.
		log.info(String.format("SAVE %s CIPHER DATA:[\n%s] ", (isRequest) ? "REQUEST" : "RESPONSE",StringUtils.cleanLogForging(cipherText)));
		if (isRequest) log.info(String.format("SAVE REQUEST PAINTEXT DATA:[\n%s] ", JSONUtils.jsonFormatter(StringUtils.cleanLogForging(plainText))));
		facade.saveLog(cipherLog, plainLog, rsSndrRef, !isRequest);
	}

	// each value becomes a map of itemNm (F0, F1, ...) and itemVal
	public List<Map<String, Object>> addReportData(String... strings) {
		// Example: ("A", " 12 ", "Null") gives F0=A, F1=12 and F2 empty, since a trimmed literal
		// null in any letter case is replaced by an empty string.
		List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
		int i = 0;
		for (String string : strings) {
			Map<String, Object> tempMap = new HashMap<String, Object>();
			tempMap.put("itemNm", "F" + i++);
			tempMap.put("itemVal", StringUtils.trimToEmpty(string).replaceAll("^(?i)null$", ""));
			tempList.add(tempMap);
		}
		return tempList;
	}
	//驗證日期測試
	public static void main(String[] args) {
		// Runs the date pattern against a sample date and prints true or false.
		System.out.println("2017-11-30".matches(YYYY_MM_DD_PATTERN.toString()));
	}
}
