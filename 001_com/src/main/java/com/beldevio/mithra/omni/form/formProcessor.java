/*
 * Per-page registry, keyed by trimmed lower-case table name, of each table's tblObserver, form
 * arguments, form listener, quote string and input mask, plus an object map keyed by prefix, table
 * and index. getTableOption builds a table's observer from request fields the first time it is
 * asked for. procMstTblWithRequest uses that observer to dispatch a posted action to the query
 * listener in a fixed order: pageInitialize, preProcessPage, checkValues, the chosen proc method,
 * postProcessPage, pageDestroy. The last two run also when the checks refuse the action.
 */
package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.jsp.inputMaskMap;
import com.beldevio.mithra.omni.jsp.op.arguOperator;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.jsp.op.formListener;
import com.beldevio.mithra.utilities.jsp.op.qryListener;
import com.beldevio.mithra.utilities.jsp.op.reportListener;
import com.beldevio.mithra.utilities.string.opString;

import java.util.HashMap;
import java.util.Vector;

/**
 * Keeps, for one page, each table's option (tblObserver, read from the request's
 * "__mth_&lt;table&gt;_*" fields that formOperator.conOptString writes, or from the master's
 * "__mth_mst_&lt;table&gt;_*" that a detail form carries, opElement.conMstOptString), its form arguments,
 * form listener, quote string and input masks, and runs the action a form sent (the caption of the
 * pressed button) on the table through its query listener.
 */
public class formProcessor extends mthObject {
	/**
	 * Source of request arguments for getTableOption and of the page-level listener calls.
	 */
	pageOperator pgop = null;
	tableOprOption tblOpts = new tableOprOption();
	/**
	 * Every map is keyed through key(), so 'Orders ' and 'orders' share an entry. objMap keys are
	 * prefix, key and index joined, so 'a', 'orders' and '1' give 'aorders1'.
	 */
	HashMap frmArguMap = new HashMap(), frmLsnrMap = new HashMap(), quoteMap = new HashMap(),
			maskMap = new HashMap(), objMap = new HashMap();

	public formProcessor(pageOperator pgop) {
		this.pgop = pgop;
	}

	static String key(String tbl) {
		// A null name maps to the empty key, so all null lookups share one entry.
		return null == tbl ? "" : tbl.trim().toLowerCase();
	}

	public void addTablesOpOption(String tbl, adoOpr.tblObserver to) {
		tblOpts.setTableObs(key(tbl), to);
	}

	public tableOprOption getTablesOpOption() {
		return tblOpts;
	}

	/** The table's option; made at first use from the request (or the session's page values). */
	public adoOpr.tblObserver getTableOption(String tbl) {
		adoOpr.tblObserver to = tblOpts.getTableObs(key(tbl));
		// A stored option is returned as it is. With a null name nothing is built, so the result
		// is null unless something was stored under the empty key.
		if (null != to || null == tbl) return to;
		to = new adoOpr.tblObserver();
		to.tblName = key(tbl);
		try {
			arguOperator argu = pgop.getArgOpr();
			// For table 'orders', the fields are read as '__mth_mst_orders_formname' and so on
			// when '__mth_mst_orders_recNo' is in the request, and otherwise as
			// '__mth_orders_formname'.
			String pfx = (argu.existInRequest("__mth_mst_" + key(tbl) + "_recNo") ? "__mth_mst_" : "__mth_") + key(tbl) + "_";
			to.formURL = opString.urlDecode(argu.getStrValue(pfx + "formname"));
			to.orgCndStr = opString.urlDecode(argu.getStrValue(pfx + "orgCnd"));
			to.cndStr = opString.urlDecode(argu.getStrValue(pfx + "curCnd"));
			to.orderStr = opString.urlDecode(argu.getStrValue(pfx + "order"));
			String ord = opString.urlDecode(argu.getStrValue(pfx + "orderArg"));
			// An empty order argument keeps the observer's own ordArgStr rather than overwriting
			// it.
			if (ord.trim().length() > 0) to.ordArgStr = ord;
			// The observer's current values are passed as the defaults for the integer fields.
			to.recPos = argu.getIntValue(pfx + "recNo", to.recPos);
			to.lockRecPos = argu.getIntValue(pfx + "lockRecNo", to.lockRecPos);
			to.pagePos = argu.getIntValue(pfx + "pageNo", to.pagePos);
			to.pageSize = argu.getIntValue(pfx + "pageSize", to.pageSize);
			to.checkContent();
		} catch (Exception exp) {
			// A failing read is reported, and the partly filled observer is still stored and
			// returned, so later calls do not read the request again.
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
		addTablesOpOption(tbl, to);
		return to;
	}

	/**
	 * Runs the request's action on the table named by "__mth_tblname": the button caption in
	 * "action" picks the listener's proc method (formItemDefinition.getIdxFromActionString); an
	 * unknown caption goes to procMiscAction.
	 */
	public tableOprOption procMstTblWithRequest(usrAuthorRight uAuth, uniParameter para, qryListener qlsnr) throws Exception {
		String tbl = para.getStrValue("__mth_tblname");
		// A parameter source that is not an arguOperator counts as having an action; a request
		// must carry 'action' itself.
		boolean hasAct = !(para instanceof arguOperator) || ((arguOperator) para).existInRequest("action");
		// Without a listener, a table name or an action, the options are returned untouched and no
		// listener step runs.
		if (null == qlsnr || null == tbl || tbl.trim().length() <= 0 || false == hasAct) return tblOpts;
		adoOpr.tblObserver to = getTableOption(tbl);
		String act = para.getStrValue("action");
		int idx = formItemDefinition.getIdxFromActionString(act);
		sysPrint.debugPrintln("[formProcessor]" + tbl + " action:" + act + " idx:" + idx, 8);
		// Column structures of the table, passed to every listener step.
		Vector colVtr = (Vector) _formOpr.getColumnStructVtr(pgop, key(tbl), null).get("vector");
		// A parameter the listener already holds is kept; only a missing one is replaced.
		if (null == qlsnr.getParameter()) qlsnr.setParameter(para);
		arguOperator argop = pgop.getArgOpr();
		qlsnr.pageInitialize(argop);
		// The proc method runs only when both checks return true; checkValues receives the action
		// index, so it can refuse some actions and allow others.
		if (true == qlsnr.preProcessPage(argop, tblOpts, colVtr) && true == qlsnr.checkValues(idx, to, colVtr)) {
			switch (idx) {
			case formItemDefinition.firstButtonIdx: qlsnr.procFirst(to, colVtr); break;
			case formItemDefinition.priorButtonIdx: qlsnr.procPrior(to, colVtr); break;
			case formItemDefinition.nextButtonIdx: qlsnr.procNext(to, colVtr); break;
			case formItemDefinition.lastButtonIdx: qlsnr.procLast(to, colVtr); break;
			case formItemDefinition.pgUpButtonIdx: qlsnr.procPriorPage(to, colVtr); break;
			case formItemDefinition.pgDnButtonIdx: qlsnr.procNextPage(to, colVtr); break;
			case formItemDefinition.fstPgButtonIdx: qlsnr.procFstPage(to, colVtr); break;
			case formItemDefinition.lstPgButtonIdx: qlsnr.procLstPage(to, colVtr); break;
			// New, update, delete and reload share one handler for the master and detail buttons.
			case formItemDefinition.newButtonIdx:
			case formItemDefinition.dtlNewButtonIdx: qlsnr.procNew(uAuth, to, colVtr); break;
			case formItemDefinition.updButtonIdx:
			case formItemDefinition.dtlUpdButtonIdx: qlsnr.procUpdate(uAuth, to, colVtr); break;
			case formItemDefinition.delButtonIdx:
			case formItemDefinition.dtlDelButton: qlsnr.procDelete(uAuth, to, colVtr); break;
			case formItemDefinition.mstReloadButtonIdx:
			case formItemDefinition.dtlReloadButtonIdx: qlsnr.procReloadCnd(to, colVtr); break;
			case formItemDefinition.qryButtonIdx: qlsnr.procQuery(uAuth, to, colVtr); break;
			case formItemDefinition.clrCndButtonIdx: qlsnr.procClsCnd(to, colVtr); break;
			case formItemDefinition.addCndButtonIdx: qlsnr.procAddCnd(uAuth, to, colVtr); break;
			case formItemDefinition.mstGotoButtonIdx: qlsnr.procMstGoto(uAuth, to, colVtr); break;
			// Unknown captions reach procMiscAction along with the raw caption text.
			default: qlsnr.procMiscAction(uAuth, act, to, colVtr);
			}
		}
		// Runs whether or not an action ran, closing what pageInitialize opened for the page.
		qlsnr.postProcessPage(argop, tblOpts, colVtr);
		qlsnr.pageDestroy(argop);
		return tblOpts;
	}

	public formOperator.formOprArgu getFrameArgu(String tbl) {
		return (formOperator.formOprArgu) frmArguMap.get(key(tbl));
	}

	public void setFrameArgu(String tbl, formOperator.formOprArgu frmArgu) {
		frmArguMap.put(key(tbl), frmArgu);
	}

	public formListener getFormObject(String tbl) {
		return (formListener) frmLsnrMap.get(key(tbl));
	}

	public void setFormObject(String tbl, formListener lsnr) {
		frmLsnrMap.put(key(tbl), lsnr);
	}

	/** No class names are kept beside the data dictionary's: null. */
	public String getFormClassName(String tbl) {
		return null;
	}

	public String getQueryClassName(String tbl) {
		return null;
	}

	public String getReportClassName(String tbl) {
		return null;
	}

	/**
	 * Listeners are not kept here either, so both getters give null.
	 */
	public qryListener getQueryObject(String tbl) {
		return null;
	}

	public reportListener getReportObject(String tbl) {
		return null;
	}

	public String getQuoteString(String tbl) {
		return (String) quoteMap.get(key(tbl));
	}

	public void setQuoteString(String tbl, String quote) {
		quoteMap.put(key(tbl), quote);
	}

	public inputMaskMap getInputMask(String tbl) {
		return (inputMaskMap) maskMap.get(key(tbl));
	}

	public void setInputMask(String tbl, inputMaskMap imm) {
		maskMap.put(key(tbl), imm);
	}

	public Object getObjectFromTablesOption(String pfx, String tbl, String idx) {
		// Uses the same key rule as setObjectFromTablesOption, so pfx and idx must match exactly
		// while the table name is case-insensitive.
		return objMap.get(pfx + key(tbl) + idx);
	}

	public void setObjectFromTablesOption(String pfx, String tbl, String idx, baseAccessDocClass obj) {
		objMap.put(pfx + key(tbl) + idx, obj);
	}
}
