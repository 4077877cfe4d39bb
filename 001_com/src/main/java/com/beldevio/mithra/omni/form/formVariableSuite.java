package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.op._formListener;
import com.beldevio.mithra.utilities.jsp.op.tableListener;

/**
 * The variables an element operator shares with its form operator while one table of one area is
 * built: the form operator, the table's listener, option and column arguments, and the root
 * document the elements go into.
 */
public class formVariableSuite extends mthObject {
	public formOperator frmOpr = null;
	public docObject opDocRoot = null;
	public String area = "center";
	public int areaCnt = 1;
	public tableOprInfo tblOprInfo = null;
	public formOperator.formOprArgu frmArgu = null;
	public _formListener tblLsnr = null;
	public Object parentTblLsnr = null;
	public tableListener tbls = null;
	public adoOpr.tblObserver to = null;

	public formVariableSuite(formOperator frmOpr, docObject opDocRoot, String area, int areaCnt,
			tableOprInfo tblOprInfo, formOperator.formOprArgu frmArgu) {
		this.frmOpr = frmOpr;
		this.opDocRoot = opDocRoot;
		this.area = area;
		this.areaCnt = areaCnt;
		this.tblOprInfo = tblOprInfo;
		this.frmArgu = frmArgu;
		try {
			tblLsnr = tblOprInfo.getFormObject();
			tbls = tblLsnr.getTableListner();
			to = tblLsnr.getOprTableOption();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
}
