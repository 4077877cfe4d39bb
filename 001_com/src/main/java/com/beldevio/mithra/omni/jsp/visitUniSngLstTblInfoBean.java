/*
 * Page bean that shows one master table as a list, built from the mstTbl page argument at
 * construction. Before each content request, getMstTblContent pushes the optional extra condition
 * and any non-null flag overrides into the form object. It then asks fc for list content with the
 * user right and print state. processReport turns the same table's content into a document tree
 * and writes it as PDF when given a stream.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.tableOprOption;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.utilities.jsp.docBody;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docRoot;

import java.io.OutputStream;
import java.util.Map;
import java.util.Vector;

public class visitUniSngLstTblInfoBean extends baseVisitTblInfo {
	public String getExtCndString() {
		return extCndString;
	}
	Vector levelVtr = null;
	/**
	 * Null or blank means no extra condition is added.
	 */
	public String extCndString = "";

	/**
	 * Null leaves the form's own update, delete, new or reload setting; a set value overrides it
	 * on the next content request.
	 */
	public Boolean _upFlag = null;
	public Boolean _delFlag = null;
	public Boolean _newFlag = null;
	public Boolean _rldFlag = null;
	
	tableOprInfo mstTableOprInfo = null;

	public Map getMstTblContent(String uid, String fname) throws Exception {
		if(null!=extCndString&&extCndString.trim().length()>0)
			mstTableOprInfo.getFormObject().addExtCndString(extCndString);
		if(null!= _upFlag)mstTableOprInfo.getFormObject().setUpdateFlag(_upFlag);
		if(null!=	_delFlag)mstTableOprInfo.getFormObject().setDeleteFlag(_delFlag);
		if(null!=	_newFlag)mstTableOprInfo.getFormObject().setNewFlag(_newFlag);
		if(null!=	_rldFlag)mstTableOprInfo.getFormObject().setReloadFlag(_rldFlag);
			return fc.getMstLstTblContent(myPageOpr.getUserRight(),
					mstTableOprInfo.getMstTblName(), mstTableOprInfo,getPrintState());

	}

	public adoOpr.tblObserver getMstrTableOption() {
		return mstTableOprInfo.getTableOption();
	}

	public visitUniSngLstTblInfoBean(pageOperator pgop) {
		super(pgop);
		extCndString="";
		_upFlag = null;
		_delFlag = null;
		_newFlag = null;
		_rldFlag = null;
		initialize();
	}

	public tableOprInfo getTableOperatorInfo() {
		return mstTableOprInfo;
	}

	public void initialize() {
		setPrintState(myPageOpr.getPrintState());
		String mstTbl = myPageOpr.getArgOpr().getStrValue("mstTbl");
		// An empty argument becomes null; unlike visitUniTblInfoBean, no trimming or lowercasing
		// happens here.
		if (null == mstTbl || mstTbl.length() <= 0)
			mstTbl = null;
		mstTableOprInfo = new tableOprInfo(myPageOpr, this, mstTbl);
	}

	public tableOprOption procTblWithRequest(usrAuthorRight uAuth, uniParameter _para)
			throws Exception {
		return fp.procMstTblWithRequest(uAuth, _para, mstTableOprInfo
				.getQueryObject());
	}

	public docRoot processReport(OutputStream ostream)
			throws Exception {
		docRoot dr = new docRoot();
		docBody db = new docBody();
		dr.add(db);
		Map mstCntMap = mstTableOprInfo.getTableContent();
		// The content map must hold a Vector under docObjVector, otherwise the loop below fails.
		Vector objVtr = (Vector) mstCntMap.get("docObjVector");
		Object obj = mstTableOprInfo.getFormObject().getDefaultHeadObject();
		if (null == obj)
			obj = docObject.toDocString("");
		db.addObject(obj);
		// Each object is framed by head and foot objects, so two objects give a body of 1 + 2 × 3
		// = 7 entries.
		for (int i = 0; i < objVtr.size(); i++) {
			db.addObject(mstTableOprInfo.getFormObject().getDefaultHeadObject());
			db.addObject(objVtr.get(i));
			db.addObject(mstTableOprInfo.getFormObject().getDefaultFootObject());
		}
		
		// With a null stream the tree is only built and returned.
		if (null != ostream) {
			dr.outputPDFStream(ostream);
		}
		return dr;
	}

	public void setExtCndString(String extCnd) {
		this.extCndString = extCnd;
	}

	
}
