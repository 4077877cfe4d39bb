package com.beldevio.mithra.cm.rpt;

import com.beldevio.mithra.cm.base.maCntBase;
import com.beldevio.mithra.omni.jsp.baseVisitTblInfo;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.visitUniSngLstTblInfoBean;
import com.beldevio.mithra.utilities.jsp.docObject;

import java.util.Map;

/**
 * Print mode of the list page: the list bean writes its printed pages as a PDF.
 */
public class maDetlGenRptPage extends maCntBase {
	public int process(pageOperator pgop, baseVisitTblInfo vstblInfo,
			Map conentMap, String tbl, docObject objTable) throws Exception {
		pgop.getResponse().setContentType(pageOperator.getPrintContentType());
		((visitUniSngLstTblInfoBean) vstblInfo).processReport(pgop.getResponse().getOutputStream());
		return 0;
	}
}
