/*
 * Renders a detail page for a visitUniSngLstTblInfoBean. process fills an optProcessor with user,
 * menu, date, head, body and foot values taken from pgop, the session and the table's form object.
 * It then runs the application's operator HTML template through that processor into the response
 * writer. Along the way it builds a PDF report link to rptDetlBldr.rpt from the session query, an
 * optional paperType and the table's conditions, order and record position. The link is added as a
 * notify message before the notify HTML is read, and process returns 0 once the page is written.
 */
package com.beldevio.mithra.cm.page;

import com.beldevio.mithra.cm.base.maCntBase;
import com.beldevio.mithra.omni.jsp.baseVisitTblInfo;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.visitUniSngLstTblInfoBean;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.genObj.optProcessor;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Map;

public class maDetailGenWebPage extends maCntBase {
	public int process(pageOperator pgop, baseVisitTblInfo vstblInfo,
			Map conentMap, String tbl, docObject objTable) throws Exception {
		// The cast fails with ClassCastException unless the caller passes a
		// visitUniSngLstTblInfoBean.
		visitUniSngLstTblInfoBean visitInfoBeanId = (visitUniSngLstTblInfoBean) vstblInfo;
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
		// A missing attribute yields null, not an empty string. If reading the session throws, all
		// jspInitInformation caches are cleared, and any value not yet read stays empty.
		try {
			dateString = (String) pgop.getRequest().getSession().getAttribute(
					"dateString");
			currModCode = (String) pgop.getRequest().getSession().getAttribute(
					"currModCode");
		} catch (Exception exp) {
			exp.printStackTrace();
			jspInitInformation.cleanAllCache();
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

		// The body top gets the plain module title, not the generated title table.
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

		// For example, with paperType " A4 " the result is
		// ?version=0.1&srvSetting=true&action=<encoded query>&paperType=A4&__mth_curCnd=<encoded
		// cndStr>. The endsWith checks make sure exactly one '&' separates each key.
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
		// The fixed &ext=.pdf suffix comes after the condition, so later keys are appended after
		// it.
		String url = new StringBuffer().append("./rptr/rptDetlBldr.rpt")
				.append(urlArgu).append("&ext=.pdf").toString();

		// Any exception is swallowed, and url keeps whatever parts were already added.
		try {
			// For table name ORD the prefix is __mth_ORD_, giving keys such as __mth_ORD_orgCnd. A
			// null name yields __mth_null_ through StringBuffer.append.
			String tblName = visitInfoBeanId.getTableOperatorInfo().getTableOption().tblName;
			String pfx="";
			try {
				pfx = new StringBuffer().append("__mth_")
						.append(tblName)
						.append("_").toString();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			url = new StringBuffer().append(url)
	 		    .append("&__mth_tblname=").append(tblName).toString();
			url = new StringBuffer().append(url).append("&").append(pfx)
					.append("orgCnd=").append(opString.urlEncode(
							visitInfoBeanId.getTableOperatorInfo()
									.getTableOption().orgCndStr)).toString();
			url = new StringBuffer().append(url).append("&").append(pfx)
					.append("curCnd=").append(opString.urlEncode(
							visitInfoBeanId.getTableOperatorInfo()
									.getTableOption().cndStr)).toString();
			url = new StringBuffer().append(url).append("&").append(pfx)
					.append("order=").append(opString.urlEncode(
							visitInfoBeanId.getTableOperatorInfo()
									.getTableOption().orderStr)).toString();
			// recPos is appended as is, without URL encoding.
			url = new StringBuffer().append(url).append("&").append(pfx)
							.append("recNo=").append(
									visitInfoBeanId.getTableOperatorInfo()
											.getTableOption().recPos).toString();
		} catch (Exception exp) {
		}

		// The whole report URL is encoded into one url parameter, so its own '&' separators don't
		// split printRedirect.jsp's query.
		opr.addCmtPair("mthJspPrintURL", new StringBuffer().append(
				"./printRedirect.jsp?url=").append(opString.urlEncode(url))
				.toString());
		mthSysMsg.addNotifyMessage(new StringBuffer().append("url:").append(url)
				.toString());
		opr.addCmtPair("mthJspSysNotify", jspInitInformation
				.getHtmlNotifyMessage());
		opr.procTemplateContent(fStr, pgop.getResponse()
				.getWriter());
		return 0;
	}
}
