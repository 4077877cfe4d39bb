package com.beldevio.mithra.omni.form.master;

import com.beldevio.mithra.omni.form.formOperator;
import com.beldevio.mithra.omni.form.formVariableSuite;
import com.beldevio.mithra.omni.form.masterFormOperator;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.utilities.jsp.docObject;

/**
 * Variables of one master table area: besides the shared ones, the column counters, the wrap and
 * element flags and the clear-values script that opMasterElement and masterFormOperator keep.
 */
public class masterFormVariableSuite extends formVariableSuite {
	public masterFormOperator mfObj = null;
	public String clsScript = null;
	public int cnt = 0;
	public int maxCnt = 2;
	public boolean formWrapFlag = true;
	public boolean hasPlaceSubmitOprFlag = false;
	public boolean haveElement = false;
	public boolean haveMoreElement = false;

	public masterFormVariableSuite(masterFormOperator mfObj, docObject opDocRoot, String area, int areaCnt,
			tableOprInfo tblOprInfo, formOperator.formOprArgu frmArgu) {
		super(mfObj, opDocRoot, area, areaCnt, tblOprInfo, frmArgu);
		this.mfObj = mfObj;
	}
}
