package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.form.formOperator;
import com.beldevio.mithra.omni.form.master.masterFormVariableSuite;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.utilities.jsp.tblTD;

/**
 * Form listener base: the hooks the form operators call while a table is built (all do nothing
 * by default), the flags that show or hide the detail row buttons, the extra query condition and
 * the print page counters.
 */
public class _formListener extends resultSetListener {
	Boolean updateFlag = null, deleteFlag = null, newFlag = null, reloadFlag = null;
	String extCndString = "";
	int printPageSize = 0, prntPageCnt = 0, maxPageCnt = 0;

	public _formListener() {
		super();
	}

	/** Adds a condition that the table's query always keeps (joined with AND). */
	public void addExtCndString(String cnd) {
		if (null == cnd || cnd.trim().length() <= 0) return;
		extCndString = extCndString.trim().length() > 0 ? "(" + extCndString + ") AND (" + cnd + ")" : cnd;
	}

	/**
	 * Joins the extra condition to a where clause as built by formOperator.constructCnd
	 * (" where ..." or ""): " where (a) AND (ext)".
	 */
	public String getCombinedExtCndString(String cndStr, String op) {
		if (extCndString.trim().length() <= 0) return cndStr;
		if (null == cndStr || cndStr.trim().length() <= 0) return " where " + extCndString;
		return " where (" + cndStr.trim().substring(5).trim() + ") " + op + "(" + extCndString + ")";
	}

	public void addSubmitButton(tblTD td, adoResultSet rs, usrAuthorRight uAuth, String opBtnArg, String frmName) {
	}

	public void adjColumnData(formOperator.formOprArgu frmArgu, tableOprInfo tblOprInfo) {
	}

	public void turiningIMP(masterFormVariableSuite mfVars, String area, int areaCnt, formInputMaskProperties imp) {
	}

	public boolean borderFlag() {
		return true;
	}

	/** Whether a detail row starts with its record number. */
	public boolean getNumFlag(boolean prntFlag) {
		return true;
	}

	/** Whether the detail row frmIdx of the current record is to be built: one row per record. */
	public boolean hasRow(int frmIdx, formOperator.formOprArgu frmArgu, tableOprInfo tblOprInfo, adoResultSet rs) {
		return 0 == frmIdx;
	}

	public boolean hasPlaceSubmitOprFlag(masterFormVariableSuite mfVars) {
		return mfVars.hasPlaceSubmitOprFlag;
	}

	public void preProcess(tableOprInfo tblOprInfo, Object masterTblLsnr, adoConnection connObj, boolean printStatus) {
		preProcess(tblOprInfo, masterTblLsnr instanceof _formListener ? (_formListener) masterTblLsnr : null, connObj, printStatus);
	}

	public void postProcess(tableOprInfo tblOprInfo, Object masterTblLsnr, adoConnection connObj, boolean printStatus) {
		postProcess(tblOprInfo, masterTblLsnr instanceof _formListener ? (_formListener) masterTblLsnr : null, connObj, printStatus);
	}

	public Boolean getUpdateFlag() { return updateFlag; }
	public void setUpdateFlag(Boolean flag) { updateFlag = flag; }
	public Boolean getDeleteFlag() { return deleteFlag; }
	public void setDeleteFlag(Boolean flag) { deleteFlag = flag; }
	public Boolean getNewFlag() { return newFlag; }
	public void setNewFlag(Boolean flag) { newFlag = flag; }
	public Boolean getReloadFlag() { return reloadFlag; }
	public void setReloadFlag(Boolean flag) { reloadFlag = flag; }

	public void setPrintPageSize(int size) { printPageSize = size; }
	public void setPrntPageCnt(int cnt) { prntPageCnt = cnt; }

	/** The printed page count is kept on the listener itself. */
	public _formListener getPrntMaxPage() { return this; }
	public void setMaxPageCnt(int cnt) { maxPageCnt = cnt; }
}
