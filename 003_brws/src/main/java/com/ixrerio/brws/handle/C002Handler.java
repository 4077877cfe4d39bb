/*
 * Checks a cancellation request in this order: non-business date (IBD), cancelled sender reference
 * not found (VIIC), end-of-day cutover (EDBG), and an existing NAICI record for that reference and
 * party (VIIC). The first check that fails sets its reason and returns. If none fails, the
 * JsonData is logged and returned unchanged. Database errors map to DBAR and any other exception
 * to DALR.
 */
package com.ixrerio.brws.handle;

import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.service.Facade;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("C002Handler")
public class C002Handler extends BaseHandler {

	private Logger logger = LoggerFactory.getLogger(C002Handler.class);

	@Autowired
	private Facade facade;

	@Override
	public Response handle(JsonData jsonData) throws Exception {
		logger.info("=========================C002 handle ===========================");
		// The reference checked here comes from the cancel body, not from the request's own
		// sndrRef.
		String requestBodySndrRef = jsonData.getCancelConf().getSndrRef();
		String prtyId = jsonData.getPrtyId();
		try {
			Boolean result = facade.isNonBusDate(jsonData.getBcssBusDt());
			if (result) {
				jsonData.setStRsn("IBD");
				return saveTableLogAndGetResponse(jsonData);
			}
			Boolean cancelSndRefExist = facade.checkCancelSndrefExists(requestBodySndrRef);
			if (!cancelSndRefExist) {
				jsonData.setStRsn("VIIC");
				return saveTableLogAndGetResponse(jsonData);
			}
			int marqueeCount = facade.getMarqueeCount();
			if (marqueeCount == 1) {
				jsonData.setStRsn("EDBG");
				return saveTableLogAndGetResponse(jsonData);
			}
			// This shares the VIIC reason with the not-found case, so the response alone does not
			// show which check failed.
			Boolean naiciExist = facade.checkNaiciExists(requestBodySndrRef, prtyId);
			if (naiciExist) {
				jsonData.setStRsn("VIIC");
				return saveTableLogAndGetResponse(jsonData);
			}
			logger.info("===C002 success ===");
			return saveTableLogAndGetResponse(jsonData);
		} catch (HibernateException e) {
			logger.info(String.format("==== C002 DB_ERROR ====\n[%s]", ExceptionUtils.getStackTrace(e)));
			jsonData.setStRsn("DBAR");
			return saveTableLogAndGetResponse(jsonData);
		} catch (Exception e) {
			logger.error("===C002 Exception ===\n[%s]" + ExceptionUtils.getStackTrace(e));
			jsonData.setStRsn("DALR");
			return saveTableLogAndGetResponse(jsonData);
		}
	}

}
