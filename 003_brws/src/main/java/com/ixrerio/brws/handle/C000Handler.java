/*
 * Returns a per-party session key to the browser, creating or refreshing the party's OpcKey record
 * through the Facade. A stored key is reused only while its creation timestamp falls on the
 * current day; otherwise a new key is generated and the creation time is reset. Every path,
 * including database and other failures, ends in saveTableLogAndGetResponse with the status reason
 * and session key set on the same JsonData.
 */
package com.ixrerio.brws.handle;

import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.entity.OpcKey;
import com.ixrerio.brws.service.Facade;
import com.ixrerio.brws.utils.DateUtil;
import com.ixrerio.brws.utils.IdGenerator;

import java.util.Date;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 瀏覽器查詢session服务
 *
 *
 */
@Component("C000Handler")
public class C000Handler extends BaseHandler {

	private Logger logger = LoggerFactory.getLogger(C000Handler.class);

	@Autowired
	private Facade facade;

	@Override
	public Response handle(JsonData jsonData) throws Exception {
		logger.info("==========================C000Handle=========================");
		String prtyId = jsonData.getPrtyId();
		try {
			String sessionKey = "";
			OpcKey opcKey = facade.getOcpKeyByPrtyIdAndCreateTsAndUpdTs(prtyId, null, null);
			// No record exists yet, so a new key is inserted with both timestamps set to now.
			if (opcKey == null) {
				sessionKey = IdGenerator.getSessionKey();
				opcKey = new OpcKey();
				opcKey.setCreateTs(new Date());
				opcKey.setPrtyId(prtyId);
				opcKey.setSessionKey(sessionKey);
				opcKey.setUpdTs(new Date());
				facade.saveOcpKey(opcKey);
			} else {
				// This compares calendar days, not elapsed time: a key created yesterday at 23:59
				// fails the check at 00:01 today and is replaced, even though only two minutes
				// have passed.
				boolean sameDate = DateUtil.isSameDay(opcKey.getCreateTs(), new Date());
				if (sameDate) {
					opcKey.setUpdTs(new Date());
					// On the same day the key is kept and only the update timestamp moves forward.
					facade.updateOcpKey(opcKey);
					sessionKey = opcKey.getSessionKey();
				} else {
					sessionKey = IdGenerator.getSessionKey();
					opcKey.setCreateTs(new Date());
					opcKey.setUpdTs(new Date());
					opcKey.setSessionKey(sessionKey);
					facade.updateOcpKey(opcKey);
				}
			}
			logger.info("=========================C000 SUCCESS ===========================");
			jsonData.setStRsnAndSessionKey(null, sessionKey);
			return saveTableLogAndGetResponse(jsonData);
		} catch (HibernateException e) {
			// A Hibernate failure answers DBAR with no session key. This catch must stay before
			// the generic Exception catch, or the code would not compile.
			logger.info("=========================C000 DB_ERROR =========================\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsnAndSessionKey("DBAR", null);
			return saveTableLogAndGetResponse(jsonData);
		} catch (Exception e) {
			logger.error("=========================C000 UNKNOW_ERROR =========================\n" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsnAndSessionKey("DALR", null);
			return saveTableLogAndGetResponse(jsonData);
		}
	}
}
