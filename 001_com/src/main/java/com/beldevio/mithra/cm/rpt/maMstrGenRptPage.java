package com.beldevio.mithra.cm.rpt;

import com.beldevio.mithra.cm.base.maCntBase;
import com.beldevio.mithra.omni.jsp.baseVisitTblInfo;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.utilities.jsp.docBody;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docRoot;

import java.util.Map;

/**
 * Print mode of the one-record page: writes the page body (its title and the record's tables, one
 * body page per printed page) as a PDF.
 */
public class maMstrGenRptPage extends maCntBase {
	public int process(pageOperator pgop, baseVisitTblInfo vstblInfo,
			Map conentMap, String tbl, docObject objTable) throws Exception {
		docRoot dr = new docRoot();
		dr.add(objTable instanceof docBody ? objTable : new docBody(objTable));
		pgop.getResponse().setContentType(pageOperator.getPrintContentType());
		dr.outputPDFStream(pgop.getResponse().getOutputStream());
		return 0;
	}
}
