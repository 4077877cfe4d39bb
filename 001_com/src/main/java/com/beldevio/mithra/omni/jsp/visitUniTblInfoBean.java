/*
 * Page bean for one master table named by the mstTbl page argument, which it lowercases, stores in
 * the session under $tblName$ and wraps in a tableOprInfo. Content and request handling delegate
 * to fc and fp with that info.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.tableOprOption;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.op.uniParameter;

import java.util.Map;

public class visitUniTblInfoBean extends baseVisitTblInfo {
	String procMainTblName = null;

	tableOprInfo mstTableOprInfo = null;

	tableOprOption tblOptionMap = null;

	public visitUniTblInfoBean(pageOperator pgop) {
		super(pgop);
		initialize();
	}

	public Map getMstTblContent(String uid, String fname) throws Exception {
		return fc.getMstTblContent(myPageOpr.getUserRight(),mstTableOprInfo,myPageOpr.getPrintState());
	}

	public tableOprOption getTableOpOption() {
		
		return fp.getTablesOpOption() ;
	}

	public tableOprInfo getTableOperatorInfo() {
		return mstTableOprInfo;
	}

	public void initialize() {
		setPrintState(myPageOpr.getPrintState());
		String mstTbl = myPageOpr.getArgOpr().getStrValue("mstTbl");
		// With a blank argument mstTableOprInfo stays null until setMstTblName is called, and
		// procTblWithRequest would then fail.
		if (null == mstTbl || mstTbl.trim().length() <= 0)
			return;
		mstTbl = mstTbl.toLowerCase();
		myPageOpr.setSessionProperty("$tblName$", mstTbl);
		setMstTblName(mstTbl);
	}

	public tableOprOption procTblWithRequest(usrAuthorRight uAuth, uniParameter _para) throws Exception {
		// The result is also kept in tblOptionMap, though getTableOpOption reads from fp instead.
		tblOptionMap = fp.procMstTblWithRequest(uAuth, _para, mstTableOprInfo.getQueryObject());
		
		return tblOptionMap;
	}

	public void setMstTblName(String mstTbl) {
		// An empty name still builds a tableOprInfo, with a null table name.
		if (null == mstTbl || mstTbl.length() <= 0)
			mstTbl = null;

		procMainTblName = mstTbl;
		mstTableOprInfo = new tableOprInfo(myPageOpr, this, procMainTblName);

	}

}
