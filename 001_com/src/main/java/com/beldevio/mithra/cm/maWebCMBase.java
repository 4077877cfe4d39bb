package com.beldevio.mithra.cm;

import com.beldevio.mithra.cm.base.maCntBase;
import com.beldevio.mithra.cm.base.svrLetBase;
import com.beldevio.mithra.omni.jsp.baseVisitTblInfo;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.docObject;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the content builder servlets: checks the right to the page, runs the request's action on
 * the table (processRequest), builds the content (prepareOut) and writes it through the page
 * content object, or the report content object (PDF) in print mode (processOut).
 */
public abstract class maWebCMBase extends svrLetBase {
	protected Map conentMap = null;
	String processTable = null;
	docObject objectTable = null;
	baseVisitTblInfo visitTblInfo = null;

	public maWebCMBase() {
	}

	maCntBase getPageContentObj() {
		return null;
	}

	maCntBase getReportContentObj() {
		return null;
	}

	/** The base's right to the page: false refuses it before the builder's own checks; the page's sign-in was checked by pgop.init. */
	protected boolean checkCntRight() throws Exception {
		return true;
	}

	protected boolean processRequest() throws Exception {
		return true;
	}

	protected boolean prepareOut() throws Exception {
		return true;
	}

	protected boolean processOut() throws Exception {
		maCntBase cntBase = (false == pgop.getPrintState()) ? getPageContentObj() : getReportContentObj();
		if (null == cntBase) {
			return false;
		}
		cntBase.process(pgop, getVisitTblInforObject(), getContentMap(), getProcessTable(), getObjectTable());
		return true;
	}

	protected void onProcess() throws Throwable {
		if (false == checkCntRight()) {
			return;
		}
		if (true == processRequest() && true == prepareOut()) {
			processOut();
		}
	}

	public void main(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try {
			onProcess();
		} catch (Throwable thb) {
			mthSysMsg.addExceptionNotifyMessage(thb);
			thb.printStackTrace();
			if (!resp.isCommitted())
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	public void initislize() throws Exception {
		super.initislize();
	}

	public void setProcessTable(String tbl) { processTable = tbl; }
	public String getProcessTable() { return processTable; }
	public void setObjectTable(docObject obj) { objectTable = obj; }
	public docObject getObjectTable() { return objectTable; }
	public void setContentMap(Map map) { conentMap = map; }
	public Map getContentMap() { return conentMap; }
	public void setVisitTblInforObject(Object obj) { visitTblInfo = (baseVisitTblInfo) obj; }
	public baseVisitTblInfo getVisitTblInforObject() { return visitTblInfo; }
}
