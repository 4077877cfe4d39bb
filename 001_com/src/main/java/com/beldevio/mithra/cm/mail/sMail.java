/*
 * Provides the login servlet, built on svrLetBase, whose doGet runs pgop.init and initislize
 * before main. main picks the template path from the loginHtmlPath environment property, or else
 * from the skin/omni folder. processWrite registers placeholder values such as the application
 * name, forward path, timestamp and challenge URL in an optProcessor. It then feeds the opened
 * template resource through that processor to the response writer, closing the stream afterwards.
 */
package com.beldevio.mithra.cm.mail;

import com.beldevio.mithra.cm.base.svrLetBase;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.date.opDate;
import com.beldevio.mithra.utilities.genObj.optProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * main resolves the login page path and has processWrite fill the login template and stream it
 * to the response.
 */
public class sMail extends svrLetBase {

	public void main(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		try {
			String getLoginHtmlPath = jspInitInformation
					.getEnvironProperty(
							"com.beldevio.mithra.omni.loginHtmlPath",
							null);
			// Only a null or blank property triggers the fallback. Any other value is used exactly
			// as given, with none of the '::/' check that getProcPagePathByProperty applies.
			if (null == getLoginHtmlPath
					|| 0 >= getLoginHtmlPath.trim().length()) {
				String loginPath = new StringBuffer().append(pgop.fsep).append(
						"skin").append(pgop.fsep).append("omni").toString();
				getLoginHtmlPath = new StringBuffer().append(loginPath).append(
						pgop.fsep).append("login.html").toString();
				File fle = new File(getLoginHtmlPath);
				// login.html is tried first; when that file is absent, Login.html is taken without
				// checking that it exists.
				if (false == fle.exists()) {
					getLoginHtmlPath = new StringBuffer().append(loginPath)
							.append(pgop.fsep).append("Login.html").toString();
				}
			}
			sysPrint.debugPrintln("[ica]   (4).處理html開始!!");
			// procAction is false here, so mthJspFormNameMessage stays empty. The forward path
			// comes from the fordPath request argument.
			processWrite(pgop.getArgOpr().getStrValue("fordPath"), false, getLoginHtmlPath, resp);

		} catch (Throwable thb) {
			thb.printStackTrace();
			// sendError can only be used before the response is committed; once template output
			// has been flushed, the failure is only printed.
			if (!resp.isCommitted())
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	protected void processWrite(String fordPath, boolean procAction,
			String loginHtml, ServletResponse resp) throws Exception {
		// Set here as well, because doGet skips setting the content type when sendContentTypeFlag
		// is false.
		resp.setContentType(CONTENT_TYPE);
		optProcessor opr = new optProcessor();
		opr.addCmtPair("mthApplicationName", jspInitInformation
				.getApplicationName());
		opr.addCmtPair("mthJspForwardPath", fordPath);
		opr.addCmtPair("mthJspFormURL", "login.jsp");
		opr.addCmtPair("mthJspFormName", "name");
		opr.addCmtPair("mthJspTimeStamp", opDate.getDetailDateTime());
		opr.addCmtPair("mthJspFormGetChallengeUrl", new StringBuffer().append(
				jspInitInformation.getEnvironProperty(
						"com.jaldera.as.entry.url", "")).append(
				"UsrLogOpr/getUsrChallenge.jsp").toString());
		opr.addCmtPair("mthJspFormPassword", "password");
		opr.addCmtPair("mthJspFormSubmitValue", "【登入】");
		opr.addCmtPair("mthJspFormNameMessage", false == procAction ? ""
				: "登入失敗!!");
		// is is assigned inside the call so it can be closed afterwards, also when
		// procTemplateContent throws.
		InputStream is = null;
		try {
			opr.procTemplateContent(is = jspInitInformation.openResource(
					this.getServletContext(), loginHtml), resp.getWriter());
		} finally {
			if (null != is)
				is.close();
		}
	}
}
