/*
 * Single POST endpoint that takes a signed or plain message, turns it into a JsonData request,
 * checks its action and report code, and passes it to a Spring bean chosen by the request's API
 * number. When the VERIFY_SIGNATURE property is Y, the body goes through VAServerVerifier and the
 * Base64 content it returns, decoded as UTF-8, becomes the JSON; otherwise blanks are stripped
 * from the body. Early rejections return JSON built here, and any exception after the signature
 * step yields a generic Resp response.
 */
package com.ixrerio.brws.rest;

import Decoder.BASE64Decoder;

import com.ixrerio.brws.beans.C000RsType;
import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.beans.MacNotifp;
import com.ixrerio.brws.beans.Rep;
import com.ixrerio.brws.beans.ReportRsType;
import com.ixrerio.brws.beans.Resp;
import com.ixrerio.brws.handle.BaseHandler;
import com.ixrerio.brws.security.VAServerVerifier;
import com.ixrerio.brws.utils.AESTripleDESUtil;
import com.ixrerio.brws.utils.DateUtil;
import com.ixrerio.brws.utils.JSONUtils;
import com.ixrerio.brws.utils.PropertiesUtil;
import com.ixrerio.brws.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** Rest
 */
@Configurable
@Path("/restservice")
public class Rest {
	
	private Logger log = LoggerFactory.getLogger(Rest.class);
	
	/**
	 * Injected by JAX-RS and used only to reach the servlet context that holds the Spring
	 * application context for handler lookup.
	 */
	@Context  
	private HttpServletRequest req;
	
	/**可接受Action參數之電文*/
	public static final String[] ACTION_ARRAY={
		"C000","C001","C002","RPRQ"
	};
	
	/**可接受repId參數之電文*/
	public static final String[] QUERY_REPORTA_ARRAY={
		"C003","C004","C005","C007","C301","C302","C304","C305","C310"
	};
	private static PropertiesUtil properties=null;
	
	@POST
	public Response setRest(String msg) throws IOException{
		
		String json = "";
		// A new verifier per request keeps its result fields from mixing between concurrent calls.
		VAServerVerifier vaServer = new VAServerVerifier();
		msg = StringUtils.stripXSS(msg);
		JsonData rqdata = null;
		log.info("["+msg+"]");
		try{
			try {
				//檢查是否有驗證是否有簽章
				if ("Y".equals(properties.getProperty("VERIFY_SIGNATURE"))) {
					// Any failure in this block, including the SecurityException below for a
					// nonzero return code or null content, is caught by the inner catch and
					// answered as a SMAC rejection with reason IDSF.
					vaServer.verifier(msg);
					if (vaServer.getRtnCode() != 0 || vaServer.getContent() == null) {
						throw new SecurityException(vaServer.getErrorMessage());
					}
					BASE64Decoder decoder=new BASE64Decoder();
					json = new String(decoder.decodeBuffer(vaServer.getContent()),"UTF-8");
					log.info("va content="+StringUtils.cleanLogForging(json));
				} else {
					//刪除空白字元
					json = StringUtils.replaceBlank(msg);
				}
			} catch (Exception e) {
					//驗章失敗
					log.error(String.format("====憑證簽章格式不符 ===="));
					// No parsed request exists yet, so a bare one carrying only the SMAC action is
					// built for the rejection.
					rqdata = new JsonData();
					rqdata.setAction("SMAC");
					return getResponse(rqdata,"IDSF");
			}
			
			//json 轉 物件
			rqdata= JSONUtils.convertToObject(JsonData.class,json);
			
			
			//判別是否為合法Action參數
			if(!Arrays.asList(ACTION_ARRAY).contains(rqdata.getAction())){
				//action參數錯誤
				log.error(String.format("====C000 參數驗證錯誤 action:[%s] ====", rqdata.getAction()));
				return getResponse(rqdata,"ANNE");
			}
			
			//判別是否為合法查詢項目
			if("RPRQ".equals(rqdata.getAction()) && !Arrays.asList(QUERY_REPORTA_ARRAY).contains(rqdata.getRepReq().getRepId())){
				//查詢代碼錯誤
				String ts = DateUtil.getSysDate(DateUtil.YYYY_MM_DD_T_HHMMS);
				String sysDate=DateUtil.getSysDate(DateUtil.YYYY_MM_DD);
				Rep rep =  new Rep(rqdata.getSndrRef(), rqdata.getPrtyId(), "", rqdata.getRepReq().getRepId(),1, 1, sysDate, new ArrayList<>(), "RJCT", "IRTI");
				ReportRsType rs = new ReportRsType("006", "REP", ts, rqdata.getRsSndrRef(), sysDate,rep);
				
				return Response.ok(JSONUtils.convertToJSON(rs)).status(HttpServletResponse.SC_OK).build(); 
			}
			
			// The verifier's serial exists only when verification ran, so the other branch
			// supplies a fixed serial and an encrypted copy of the JSON.
			if ("Y".equals(properties.getProperty("VERIFY_SIGNATURE"))) {
				//正式
				rqdata.setReqCipherText(msg);
				rqdata.setSerial(vaServer.getSerial());
				rqdata.setReqPlainText(json);
			} else {
				//測試用
				rqdata.setReqCipherText(AESTripleDESUtil.Encrypt(json,null));
				rqdata.setSerial("23474232-01-1006");
				rqdata.setReqPlainText(json); 
			}
			
			log.info("reqest data:["+StringUtils.cleanLogForging(json)+"]");
			
			BaseHandler handler = null;
			// For example, an API number of C001 looks up bean C001Handler; an unknown name throws
			// and ends in the generic error response.
			String handlerNm = rqdata.getAPINo() + "Handler";
			ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(req.getServletContext());
			handler = (BaseHandler) applicationContext.getBean(handlerNm);
			//檢驗欄位合法性
			Response resp = handler.validate(rqdata);
			// A non-null result from validate is the rejection to send, and handle is skipped.
			if (resp != null) {
				return resp;
			}
			
			return (Response) handler.handle(rqdata);
		}catch(Exception e){
			log.error("===Rest Error=\n"+ExceptionUtils.getStackTrace(e));
			return (new Resp()).getResponse(null,null,null);
		}

	 }
	
	/**
	 * Builds a type 000 reply echoing the action and reply sender reference, with a MacNotifp of
	 * status RJCT, the given reason and an empty session key, after recording the reason on the
	 * request.
	 */
	public Response getResponse(JsonData rqdata ,String strsn){
		
		rqdata.setStRsn(true, strsn);
		C000RsType rs = new C000RsType();
		rs.setTs(DateUtil.getSysDate(DateUtil.YYYY_MM_DD_T_HHMMS));
		rs.setMsgType("000");
		rs.setAction(rqdata.getAction());
		rs.setBcssBusDt(DateUtil.getSysDate(DateUtil.YYYY_MM_DD));
		rs.setSndrRef(rqdata.getRsSndrRef());
		MacNotifp macNotifp = new MacNotifp();
		macNotifp.setSessionKey("");
		macNotifp.setSt("RJCT");
		macNotifp.setStRsn(strsn);
		macNotifp.setSndrRef(rqdata.getSndrRef());
		rs.setMacNotifp(macNotifp);
		return  Response.ok(JSONUtils.convertToJSON(rs)).status(HttpServletResponse.SC_OK).build(); 
	}

}
