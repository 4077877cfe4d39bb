/*
 * Validates a request before it is accepted. The checks run in a fixed order and stop at the first
 * failure: sender-reference format, non-business date, an existing IIS entry for the ISIN,
 * end-of-day cutover, and a sender reference already in history. Each failure sets a status reason
 * on the JsonData and returns it through saveTableLogAndGetResponse; if every check passes, the
 * JsonData is returned without a reason being set. validId applies the reference layout and a
 * weighted check-digit sum.
 */
package com.ixrerio.brws.handle;

import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.service.Facade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("C001Handler")
public class C001Handler extends BaseHandler {

	private Logger logger = LoggerFactory.getLogger(C001Handler.class);

	@Autowired
	private Facade facade;

	@Override
	public Response handle(JsonData jsonData) throws Exception {
		String sndrRef = jsonData.getSndrRef();
		String prtyId = jsonData.getPrtyId();
		String isin = jsonData.depCp.getIsin();
		String bcssBusDt = jsonData.getBcssBusDt();
		try {
			// 檢核sndrRef規則
			if (!validId(sndrRef, prtyId)) {
				logger.error(String.format("===C001 sndrRef格式不符合,sndrRef:[%s]===", sndrRef));
				jsonData.setStRsn("ISR");
				return saveTableLogAndGetResponse(jsonData);
			}
			// 檢核是否非營業日
			boolean isNonBusDate = facade.isNonBusDate(bcssBusDt);
			if (isNonBusDate) {
				logger.error(String.format("===C001 非營業日,bcssBusDt:[%s]===", bcssBusDt));
				jsonData.setStRsn("IBD");
				return saveTableLogAndGetResponse(jsonData);
			}
			// 檢核IIS是否重複
			int issCount = facade.getIssByIsin(isin);
			if (issCount > 0) {
				logger.error(String.format("===C001 IIS Table已存在對應的票券批號Isin:[%s]===", isin));
				jsonData.setStRsn("DSL");
				return saveTableLogAndGetResponse(jsonData);
			}
			// 檢核日切
			int marqueeCount = facade.getMarqueeCount();
			// A marquee count of exactly one is read as the end-of-day cutover and is rejected
			// with EDBG.
			if (marqueeCount == 1) {
				logger.error(String.format("===C001 eod日終==="));
				jsonData.setStRsn("EDBG");
				return saveTableLogAndGetResponse(jsonData);
			}
			// 重複sndrRef
			int SenderefHistCount = facade.getSenderefHistCountBySndrRef(sndrRef);
			// A reference already in the history is rejected with the same ISR reason as a
			// malformed one.
			if (SenderefHistCount > 0) {
				logger.error(String.format("===C001 sndrRef重複sndrRef:[%s]===", sndrRef));
				jsonData.setStRsn("ISR");
				return saveTableLogAndGetResponse(jsonData);
			}
			return saveTableLogAndGetResponse(jsonData);
		} catch (HibernateException e) {
			logger.info(String.format("=====C001 DB_ERROR ===\n[%s]", ExceptionUtils.getStackTrace(e)));
			jsonData.setStRsn("DBAR");
			return saveTableLogAndGetResponse(jsonData);
		} catch (Exception e) {
			logger.error(String.format("=====C001 UNKNOW_ERROR=====\n[%s]", ExceptionUtils.getStackTrace(e)));
			jsonData.setStRsn("DALR");
			return saveTableLogAndGetResponse(jsonData);
		}
	}

	/**
	 * Returns true only for a 13-digit reference whose first eight digits equal prtyId, whose next
	 * two digits equal today's day of month, and whose first eight digits pass the weighted sum;
	 * the last three digits are not checked.
	 */
	public boolean validId(String sndrRef, String prtyId) {
		boolean result = false;
		String weight = "12121241";
		boolean type2 = false;
		final Pattern ID_PATTERN = Pattern.compile("^[0-9]{13}$");
		final Pattern DD_PATTERN = Pattern.compile("^(0?[1-9]|[12][0-9]|3[01])$");
		if (ID_PATTERN.matcher(sndrRef).matches()) {
			String dd = sndrRef.substring(8, 10);
			String sndrRef_ = sndrRef.substring(0, 8);
			if (!sndrRef_.equals(prtyId)) {
				return false;
			}
			// The default time zone is used, so the day in the reference must match the server's
			// current day, zero-padded, for example "05".
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			if (!dd.equals(sdf.format(new Date()))) {
				return false;
			}
			if (DD_PATTERN.matcher(dd).matches()) {
				int tmp = 0;
				int sum = 0;
				// Each of the first eight digits is multiplied by the weights 1,2,1,2,1,2,4,1, and
				// the two digits of each product are added. Example 12345675: the products
				// 1,4,3,8,5,12,28,5 give 1+4+3+8+5+3+10+5 = 39; note that 28 adds 10 and is not
				// reduced further.
				for (int i = 0; i < 8; i++) {
					tmp = (sndrRef.charAt(i) - '0') * (weight.charAt(i) - '0');
					sum += tmp / 10 + tmp % 10;
					if (i == 6 && sndrRef.charAt(i) == '7') {
						type2 = true;
					}
				}
				// When the seventh digit is 7, a sum one short of a multiple of ten also passes.
				// The example above has a seventh digit of 7 and a sum of 39, and it passes
				// because 39 + 1 = 40.
				if (type2) {
					if ((sum) % 10 == 0 || (sum + 1) % 10 == 0) {
						result = true;
					}
				} else {
					if ((sum) % 10 == 0) {
						result = true;
					}
				}
			}
		}
		return result;
	}

}
