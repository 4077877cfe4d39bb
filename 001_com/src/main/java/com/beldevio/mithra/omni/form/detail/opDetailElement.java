package com.beldevio.mithra.omni.form.detail;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.omni.form.formItemDefinition;
import com.beldevio.mithra.omni.form.formOperator;
import com.beldevio.mithra.omni.form.opElement;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.op._formListener;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Element operator of a detail (list) table: one row per record under a caption row. The row
 * building itself is left to the subclass (opNormalDetailElement).
 */
public abstract class opDetailElement extends opElement {
	protected detailFormVariableSuite dfVars = null;

	public opDetailElement() {
	}

	public void initialize(detailFormVariableSuite dfVars) {
		super.initialize(dfVars);
		this.dfVars = dfVars;
	}

	public abstract Object getDetailOperatorButton(tableOprInfo masterTblOprInfo, adoResultSet aRstSet, String opBtnArg,
			String frmName, formInputMaskProperties imp, boolean isNewRowFlag, Vector btnVtr);

	public abstract Object getDetailProcObject(String tblName, String mstPageCnt, int size);

	public abstract int getDetailTblColumns(tblTR recTr, docObject frm, boolean newFlag, formOperator.formOprArgu frmArgu,
			Object pageCnt, Object optionObj, Vector dataVtr, Map __fldValMap, String pgColor, String color, int recCnt,
			Vector btnVtr);

	public abstract Map initTable(adoResultSet rs, String mstPageCnt, Vector mtoVtr);

	public abstract void travelResult(Vector mtoVtr, adoResultSet rs, String tblName, formInputMaskProperties tblIMP,
			Vector btnVtr) throws Exception;

	/** The detail table places its buttons in each row, so there is no submit group. */
	public submitContent doProcessSubmitElement(int idObj, boolean ro) throws Exception {
		return new submitContent();
	}

	/**
	 * The caption row, with the same cells as a record row of getDetailTblColumns: the number
	 * cells, one cell per column shown in this area, and (on screen) the button cell. The map holds
	 * the row under "docObject" and "widthArray" null (even widths).
	 */
	public Map getDetailTblHeader(Vector colVtr, tableOprInfo tblOprInfo, Object parentTblLsnr) {
		boolean prnt = dfVars.dfObj.getToPrinterFlag();
		String bg = formItemDefinition.defaultDetailCaptionBackgroundColor;
		tblTR tr = new tblTR();
		tr.setBGColor(bg);
		if (true == dfVars.tblLsnr.getNumFlag(prnt)) {
			if (false == prnt) tr.add(new tblTD("1%", docObject.toDocObject("")));
			tr.add(new tblTD("2%", docObject.toDocObject("#")));
		}
		for (int i = 0; i < colVtr.size(); i++) {
			adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt) colVtr.get(i);
			String area = null == dCnt.area || dCnt.area.trim().length() <= 0 ? "center" : dCnt.area.trim().toLowerCase();
			if (dCnt.type.startsWith("^") || true == dCnt.hidFlag || true == dfVars.tblLsnr.isHidden(dCnt, prnt)
					|| false == area.equals(dfVars.area) || Math.max(dCnt.areaCount, 1) != dfVars.areaCnt)
				continue;
			Object cap = dCnt.caption;
			try {
				cap = dfVars.tblLsnr.getFormDefaultCaptionObject(dCnt, tblOprInfo,
						parentTblLsnr instanceof _formListener ? (_formListener) parentTblLsnr : null, prnt, false);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			tr.add(new tblTD(docObject.toDocObject(cap)));
		}
		if (false == prnt) tr.add(new tblTD(docObject.toDocObject("")));
		TreeMap map = new TreeMap();
		map.put("docObject", tr);
		return map;
	}

	public String getNewElementBackgroundColor() {
		return formItemDefinition.defaultNewElementBackgroundColor;
	}

	public String getNewElementForegroundColor() {
		return formItemDefinition.defaultNewElementForegroundColor;
	}

	/** Rows alternate between the two operator colours. */
	public String getOprElementBackgroundColor() {
		return 0 == dfVars.mrecCnt % 2 ? formItemDefinition.defaultOprElementBackgroundColor1
				: formItemDefinition.defaultOprElementBackgroundColor2;
	}

	public String getOprElementForegroundColor() {
		return 0 == dfVars.mrecCnt % 2 ? formItemDefinition.defaultOprElementForegroundColor1
				: formItemDefinition.defaultOprElementForegroundColor2;
	}
}
