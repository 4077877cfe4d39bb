package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.omni.form.formCompoundor;
import com.beldevio.mithra.omni.form.formProcessor;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the table page beans: holds the page's form compoundor (master and detail form
 * operators) and form processor (table options and request actions), and the content map that
 * processOutput builds, by table ("tbl_map", "tbl" for the html).
 */
public abstract class baseVisitTblInfo extends mthObject {
	protected pageOperator myPageOpr = null;
	protected formCompoundor fc = null;
	protected formProcessor fp = null;
	protected boolean printFlag = false;
	protected Map contentMap = new TreeMap();

	public baseVisitTblInfo(pageOperator pgop) {
		myPageOpr = pgop;
		try {
			fc = new formCompoundor(pgop, pgop.getPageCollection(), pgop.getUserRight(), pgop.getConnection());
			fp = new formProcessor(pgop);
		} catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
	}

	public formCompoundor getFormCompoundor() {
		return fc;
	}

	public formProcessor getFormProcessor() {
		return fp;
	}

	public boolean getPrintState() {
		return printFlag;
	}

	public void setPrintState(boolean flag) {
		printFlag = flag;
	}

	/** The page content of the bean's main table; subclasses build it. */
	public Map getMstTblContent(String uid, String fname) throws Exception {
		return null;
	}

	public Map processOutput() {
		Map map = null;
		try {
			map = getMstTblContent(myPageOpr.getUsrID(), myPageOpr.getFunctionName());
		} catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
		contentMap = null == map ? new TreeMap() : map;
		return contentMap;
	}

	public Map getTableContent(String tbl) {
		return null == tbl ? null : (Map) contentMap.get(tbl.toLowerCase() + "_map");
	}

	public String getTableQueryString(String tbl) {
		Map map = getTableContent(tbl);
		return null == map ? "" : (String) map.get("qryString");
	}

	public String getTableTHML(String tbl) {
		Map map = getTableContent(tbl);
		return null == map ? "" : (String) map.get("html");
	}
}
