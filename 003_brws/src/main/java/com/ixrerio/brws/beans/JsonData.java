/*
 * Carries one request and its reply state through processing. Jackson fills the header and
 * whichever request section the action uses. The getters then derive what the reply needs from
 * that: the party id and API number come from the section chosen by action, and the status comes
 * from the reason text. The page number comes from RepReq, and the total page count falls back to
 * 1. Setters and combined setters store the crypto texts, session key, report rows and logging
 * flag.
 */
package com.ixrerio.brws.beans;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixrerio.brws.utils.IdGenerator;
import com.ixrerio.brws.utils.PageUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

public class JsonData extends CommonHeader implements Serializable {
	private static final long serialVersionUID = 5445266509969086440L;
	@JsonProperty("MacKey")
	public MacKey mackey;

	@JsonProperty("DepCp")
	public DepCp depCp;

	@JsonProperty("CancelConf")
	public CancelConf cancelConf;

	@JsonProperty("RepReq")
	public RepReq repReq;
	private Date busDt;
	private String serial;
	private String reqCipherText;
	private String reqPlainText;
	private String clientIp;
	private String prtyId;
	private String st;
	private String stRsn;
	private Response.Status status;
	private String sessionKey;
	private List<RepSec> list;
	private int pageNo;
	private int ttlPage;
	private String rsSndrRef;
	private String cipherText;
	/**
	 * Starts true, so the exchange is marked for logging unless setSaveLog or setStRsn(boolean,
	 * String) turns it off.
	 */
	private boolean saveLog = true;

	public boolean isSaveLog() {
		return saveLog;
	}

	public void setSaveLog(boolean saveLog) {
		this.saveLog = saveLog;
	}

	public String getCipherText() {
		return cipherText;
	}

	public void setCipherText(String cipherText) {
		this.cipherText = cipherText;
	}

	public String getRsSndrRef() {
		// The id is made on the first call and kept, so the logged and the replied reference agree.
		if (rsSndrRef == null) {
			rsSndrRef = IdGenerator.getUUID13();
		}
		return rsSndrRef;
	}

	public void setRsSndrRef(String rsSndrRef) {
		this.rsSndrRef = rsSndrRef;
	}

	public Response.Status getStatus() {
		return status;
	}

	public void setStatus(Response.Status status) {
		this.status = status;
	}

	public String getStRsn() {
		return stRsn;
	}

	public void setStRsn(String stRsn) {
		this.stRsn = stRsn;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public List<RepSec> getList() {
		return list;
	}

	public void setList(List<RepSec> list) {
		this.list = list;
	}

	/**
	 * The result comes only from RepReq: page 3 gives 3, page 0 gives 1, and no RepReq gives 1. A
	 * value stored by setPageNo is never returned.
	 */
	public int getPageNo() {
		if (getRepReq() != null) {
			pageNo = getRepReq().getPage();
			if (pageNo == 0) {				
				return 1;
			}

			return pageNo;
		} else {
			return 1;
		}

	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * A count of 0 is reported as 1, so a reply with no rows still shows one page.
	 */
	public int getTtlPage() {
		if (ttlPage == 0)
			return 1;
		else
			return ttlPage;
	}

	public void setTtlPage(int ttlPage) {
		this.ttlPage = ttlPage;
	}

	/**
	 * Recomputed on each call from stRsn, overriding anything setSt stored: "RJCT" when the reason
	 * has non-whitespace text, otherwise "ACPT". A reason of "  " gives "ACPT".
	 */
	public String getSt() {
		st = StringUtils.isNotBlank(stRsn) ? "RJCT" : "ACPT";
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public MacKey getMackey() {
		return mackey;
	}

	public void setMackey(MacKey mackey) {
		this.mackey = mackey;
	}

	public DepCp getDepCp() {
		return depCp;
	}

	public void setDepCp(DepCp depCp) {
		this.depCp = depCp;
	}

	public CancelConf getCancelConf() {
		return cancelConf;
	}

	public void setCancelConf(CancelConf cancelConf) {
		this.cancelConf = cancelConf;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setPrtyId(String prtyId) {
		this.prtyId = prtyId;
	}

	public RepReq getRepReq() {
		return repReq;
	}

	public void setRepReq(RepReq repReq) {
		this.repReq = repReq;
	}

	/**
	 * Actions C000, C001 and C002 are their own API number; any other action uses the report id
	 * from RepReq. The result is "" when there is no RepReq, and null when its repId is null.
	 */
	public String getAPINo() {
		String action = this.getAction();
		if ("C000".equals(action) || "C001".equals(action) || "C002".equals(action)) {
			return action;
		} else {
			if (getRepReq() != null)
				return getRepReq().getRepId();
		}
		return "";
	}

	// Party id is taken from the request section that matches the action
	public String getPrtyId() {
		// When the section for the action is null, the prtyId stored by setPrtyId or an earlier
		// call is returned unchanged. Every action except the three named ones, including a null
		// action, is read from RepReq.
		String action = this.getAction();
		if ("C000".equals(action)) {
			if (this.getMackey() != null)
				prtyId = getMackey().getPrtyId();
		} else if ("C001".equals(action)) {
			if (this.getDepCp() != null)
				prtyId = getDepCp().getPrtyId();
		} else if ("C002".equals(action)) {
			if (this.getCancelConf() != null)
				prtyId = getCancelConf().getPrtyId();
		} else {
			if (getRepReq() != null)
				prtyId = getRepReq().getPrtyId();
		}

		return prtyId;
	}

	public Date getBusDt() {
		return busDt;
	}

	public void setBusDt(Date busDt) {
		this.busDt = busDt;
	}

	public String getReqCipherText() {
		return reqCipherText;
	}

	public void setReqCipherText(String reqCipherText) {
		this.reqCipherText = reqCipherText;
	}

	public String getReqPlainText() {
		return reqPlainText;
	}

	public void setReqPlainText(String reqPlainText) {
		this.reqPlainText = reqPlainText;
	}

	/**
	 * Sets the logging flag and the reason together. The status follows the same blank test as
	 * getSt.
	 */
	public void setStRsn(boolean saveLog, String stRsn) {
		this.saveLog = saveLog;
		this.stRsn = stRsn;
		this.st = StringUtils.isNotBlank(stRsn) ? "RJCT" : "ACPT";
	}

	/**
	 * A rejection reason and a session key are stored in one step; st is set by the same rule as
	 * getSt.
	 */
	public void setStRsnAndSessionKey(String stRsn, String sessionKey) {
		this.stRsn = stRsn;
		this.sessionKey = sessionKey;
		this.st = StringUtils.isNotBlank(stRsn) ? "RJCT" : "ACPT";
	}

	/**
	 * The count goes through PageUtil.getPageCount, and its result becomes ttlPage; getTtlPage
	 * still reports 1 if that result is 0.
	 */
	public void setRepSecListAndPageCount(List<RepSec> list, int count) {
		this.list = list;
		this.ttlPage = PageUtil.getPageCount(count);
	}
}
