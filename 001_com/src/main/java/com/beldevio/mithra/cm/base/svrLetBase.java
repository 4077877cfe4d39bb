package com.beldevio.mithra.cm.base;

import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet base class: GET, POST and PUT all run the same doGet sequence, and subclasses supply
 * only main.
 */
public abstract class svrLetBase extends HttpServlet {
	 //Set the content type for the response. May be overriden in derived classes.
	public String CONTENT_TYPE = "text/html; charset=Big5";
	//Handles all request operations and methods
	protected pageOperator pgop = new pageOperator();
	/**
	 * When false, doGet leaves the response content type unset, so the subclass can set its own.
	 */
	boolean sendContentTypeFlag = true;
	protected String uniFormPathDefault = "";
	protected String uniFormPathKey = "com.beldevio.mithra.omni.loginHtmlPath";

	/**
	* Finalize this servlet.
	*/
	public void destroy() {
	}

	/**
	* Handle the GET requests. Real process of the operations
	* are using this method
	* @param req The http request
	* @param resp The http response
	* @exception ServletException
	* @exception IOException
	*/
	public synchronized void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		//Send content type info if necessary
		if (true == getSendContentTypeFlag()) {
			resp.setContentType(CONTENT_TYPE);
		}
		// Any Throwable from init, initislize or main is printed and rethrown as a
		// ServletException, and pgop.destroy is then skipped.
		try {
			// A false init ends the request here, without running initislize, main or destroy.
			if (false == pgop.init(getServletConfig(), req, resp, true)) {
				return;
			}
			initislize();
			main(req, resp);
			pgop.destroy();
		} catch (Throwable thb) {
			thb.printStackTrace();
			throw new ServletException(thb);
		}
	}

	/**
	* Handle the POST requests. All POST requests are implemented by
	* handling the GET requests
	* @param req The http request
	* @param resp The http response
	* @exception ServletException
	* @exception IOException
	*/
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}

	/**
	* Handle the PUT requests. All PUT requests are implemented by
	* handling the GET requests
	* @param req The http request
	* @param resp The http response
	* @exception ServletException
	* @exception IOException
	*/
	public void doPut(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}

	public String getProcPagePathByProperty(String envPropName, String strDef)
			throws Exception {
		String retVal = jspInitInformation.getEnvironProperty(envPropName, null);
		// Falls back to fsep + "skin" + fsep + "omni" + fsep + strDef when the property is
		// missing, blank or lacks "::/". For example, with fsep "/" and strDef "login.html" this
		// gives "/skin/omni/login.html".
		if (null == retVal || retVal.trim().length() <= 0
				|| retVal.indexOf("::/") < 0) {
			String retPath = new StringBuffer().append(pgop.fsep).append("skin").append(
					pgop.fsep).append("omni").toString();
			retVal = new StringBuffer().append(retPath).append(pgop.fsep).append(
					strDef).toString();
		}
		return retVal;
	}

	public String getProcPagePathByProperty() throws Exception {
		return getProcPagePathByProperty(this.uniFormPathKey,
				this.uniFormPathDefault);
	}
	public boolean getSendContentTypeFlag() {
		return this.sendContentTypeFlag;
	}

	/**
	 * Reads the session attribute "uniSng_" + parVal, so "abc" reads "uniSng_abc"; returns "" when
	 * the attribute is absent.
	 */
	String getStrValue(String parVal) {
		if (null != pgop.getArgOpr().getSession().getAttribute(
				new StringBuffer().append("uniSng_").append(parVal).toString()))
			return (String) pgop.getArgOpr().getSession().getAttribute(
					new StringBuffer().append("uniSng_").append(parVal)
							.toString());
		else
			return "";
	}

	public void init() throws ServletException {
	}

	protected void initislize() throws Exception {
		// Registers six class and table argument names, passing a one-element array holding "" as
		// the values, then calls initialize.
		pgop.getArgOpr().addArgu(
				new String[] { "qryClass", "formClass", "rptClass", "mstTbl",
						"dtlTbl", "itemTbl" }, new String[] { "" });
		pgop.getArgOpr().initialize();
	}

	public abstract void main(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException;

	public void setSendContentTypeFlag(boolean val) {
		this.sendContentTypeFlag = val;
	}
	
}
