package com.beldevio.mithra.omni.form.detail;

import com.beldevio.mithra.omni.form.detailFormOperator;
import com.beldevio.mithra.omni.form.formOperator;
import com.beldevio.mithra.omni.form.formVariableSuite;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.utilities.jsp.docObject;

import java.util.Vector;

/**
 * Variables of one detail (list) table area: the master table's info and listener, the tables
 * made so far (one per printed page) and the record and column counters.
 */
public class detailFormVariableSuite extends formVariableSuite {
	public detailFormOperator dfObj = null;
	public tableOprInfo parentTblOprInfo = null;
	public Vector docTblVector = new Vector();
	public int _colNo = 0;
	public int colsNo = 0;
	public int recCnt = 1;
	public int mrecCnt = 0;
	public int prntPageCnt = 0;

	public detailFormVariableSuite(detailFormOperator dfObj, String area, int areaCnt, docObject opDocRoot,
			formOperator.formOprArgu frmArgu, tableOprInfo tblOprInfo, tableOprInfo parentTblOprInfo) {
		super(dfObj, opDocRoot, area, areaCnt, tblOprInfo, frmArgu);
		this.dfObj = dfObj;
		this.parentTblOprInfo = parentTblOprInfo;
		try {
			if (null != parentTblOprInfo)
				parentTblLsnr = parentTblOprInfo.getFormObject();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
}
