/*
 * Renders a master page for a visitUniTblInfoBean. process collects user, menu, date, head, body
 * and foot values into an optProcessor and writes the application's operator HTML template through
 * it to the response. It builds a PDF report link to rptMstrBldr.rpt carrying the session query,
 * an optional paperType and the table's conditions, order and record position. That link is
 * wrapped in printRedirect.jsp and logged as a notify message before the notify HTML is read.
 * process returns 0 once the page is written.
 */
package com.beldevio.mithra.cm.page;

import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.cm.base.maCntBase;
import com.beldevio.mithra.omni.jsp.baseVisitTblInfo;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.visitUniTblInfoBean;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.genObj.optProcessor;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Map;

public class maMstrGenWebPage extends maCntBase {
	public int process(pageOperator pgop, baseVisitTblInfo vstblInfo,
			Map conentMap, String tbl, docObject objTable) throws Exception {
		// Throws ClassCastException unless vstblInfo is a visitUniTblInfoBean.
		visitUniTblInfoBean visitInfoBeanId = (visitUniTblInfoBean) vstblInfo;
		String htmlStr = "";
		String titleHtmlStr = "";
		docObject bodyTopTable = null;
		bodyTopTable = visitInfoBeanId.getTableOperatorInfo().getFormObject()
				.genTitleObjects(conentMap, tbl, pgop.getModuleTitle(),
						pgop.getPrintState(), -1);
		htmlStr = objTable.toString();
		titleHtmlStr = bodyTopTable.toString();
		String fStr = jspInitInformation.getTplOprHtmlContent(pgop.getArgOpr()
				.getApplication());

		String dateString = "";
		String currModCode = "";
		// A missing attribute yields null. If the session read throws, the caches are cleared
		// first, and any value not yet read stays empty.
		try {
			dateString = (String) pgop.getRequest().getSession().getAttribute(
					"dateString");
			currModCode = (String) pgop.getRequest().getSession().getAttribute(
					"currModCode");
		} catch (Exception exp) {
			jspInitInformation.cleanAllCache();
			exp.printStackTrace();
		}

		optProcessor opr = new optProcessor();
		opr.addCmtPair("mthJspUser", pgop.getUsrID());
		opr.addCmtPair("mthJavaScript", pgop.getJavaScriptString());
		opr.addCmtPair("mthJspTitle", pgop.getModuleTitle());
		opr.addCmtPair("mthJspCurrentDate", dateString);
		opr.addCmtPair("mthJspModelNo", currModCode);
		opr.addCmtPair("mthJspUnitID", pgop.getPlaceID());
		opr.addCmtPair("mthJspMenuStr", pgop.getMenuString());

		opr.addCmtPair("mthJspHead", visitInfoBeanId.getTableOperatorInfo()
				.getFormObject().getDefaultHeadObject());

		// The body top gets the module title text; the generated title table is not placed in the
		// template.
		opr.addCmtPair("mthJspBodyTop", pgop.getModuleTitle());
		opr.addCmtPair("mthJspBody", htmlStr);
		opr.addCmtPair("mthJspBodyTale", "");

		opr.addCmtPair("mthJspFoot", visitInfoBeanId.getTableOperatorInfo()
				.getFormObject().getDefaultFootObject());
		opr.addCmtPair("mthMainOperatorForm", pgop.getLoginUrl());
		opr.addCmtPair("mthApplicationName", jspInitInformation
				.getApplicationName());
		// Build the report link for printing the current query
		String qryStr = (String) pgop.getRequest().getSession().getAttribute(
				"qryString");

		if (null == qryStr) {
			qryStr = "";
		}

		// With an empty paperType the result is ?version=0.1&srvSetting=true&action=<encoded
		// query>&__mth_curCnd=<encoded cndStr>. A nonblank paperType is inserted trimmed, before
		// __mth_curCnd.
		String urlArgu = new StringBuffer().append("?version=0.1").append(
				"&srvSetting=true").append("&action=").append(
				opString.urlEncode(qryStr)).toString();
		if (pgop.getArgOpr().getStrValue("paperType").trim().length() > 0) {
			if (false == urlArgu.endsWith("&")) {
				urlArgu = new StringBuffer().append(urlArgu).append("&")
						.toString();
			}
			urlArgu = new StringBuffer().append(urlArgu)
					.append("paperType=").append(
							pgop.getArgOpr().getStrValue("paperType").trim())
					.toString();
		}
		if (false == urlArgu.endsWith("&")) {
			urlArgu = new StringBuffer().append(urlArgu).append("&").toString();
		}
		urlArgu = new StringBuffer().append(urlArgu).append("__mth_curCnd=")
				.append(
						opString.urlEncode(visitInfoBeanId
								.getTableOperatorInfo().getTableOption().cndStr))
				.toString();
		// Keys added below follow the &ext=.pdf suffix.
		String url = new StringBuffer().append("./rptr/rptMstrBldr.rpt")
				.append(urlArgu).append("&ext=.pdf").toString();
		// On an exception the trace is printed, and url keeps the parts added so far.
		try {
			String tblName = visitInfoBeanId.getTableOperatorInfo().
					getTableOption().tblName;
			String pfx = "";
			try {
				// With table name ORD the prefix is __mth_ORD_, so the keys become
				// __mth_ORD_orgCnd, __mth_ORD_curCnd and so on. A null name gives __mth_null_.
				pfx = new StringBuffer().append("__mth_")
						.append(tblName)
						.append("_").toString();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			url = new StringBuffer().append(url)
			    .append("&__mth_tblname=").append(tblName).toString();
			// The table option is fetched once and reused for the condition, order and position
			// values.
			adoOpr.tblObserver tblo = visitInfoBeanId.getTableOperatorInfo().
					getTableOption();
			url = new StringBuffer().append(url).append("&").append(pfx).
					append("orgCnd=").
					append(opString.urlEncode(tblo.orgCndStr)).
					toString();
			url = new StringBuffer().append(url).append("&").append(pfx).
					append("curCnd=").
					append(opString.urlEncode(tblo.cndStr)).
					toString();
			url = new StringBuffer().append(url).append("&").append(pfx).
					append("order=").
					append(opString.urlEncode(tblo.orderStr)).
					toString();
			// The record position goes in unencoded.
			url = new StringBuffer().append(url).append("&").append(pfx).
                append("recNo=").
				append(tblo.recPos).
                toString();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		// The report URL is encoded as a single url parameter, so its '&' separators stay inside
		// it.
		opr.addCmtPair("mthJspPrintURL", new StringBuffer().append(
				"./printRedirect.jsp?url=").append(opString.urlEncode(url)).
				toString());
		mthSysMsg.addNotifyMessage(new StringBuffer().append("url:").append(url).
								   toString());
		opr.addCmtPair("mthJspSysNotify", jspInitInformation.
					   getHtmlNotifyMessage());

		// fStr is template text already loaded from the application, not a stream to close.
		opr.procTemplateContent(fStr, pgop.getResponse().getWriter());
		return 0;
	}
}
