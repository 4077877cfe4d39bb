package com.beldevio.mithra.cm.rpt;

import com.beldevio.mithra.cm.base.maCntBase;
import com.beldevio.mithra.omni.jsp.baseVisitTblInfo;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.jsp.visitUniTblInfoBean;
import com.beldevio.mithra.utilities.jsp.docBody;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docRoot;

import java.util.Map;

/**
 * Print mode of the one-record page: writes the printed pages as a PDF. When the record gave no
 * separate printed pages (only records with detail objects do), the page's title and the record's
 * table are printed, as the report listener does.
 */
public class maMstrGenRptPage extends maCntBase {
	public int process(pageOperator pgop, baseVisitTblInfo vstblInfo,
			Map conentMap, String tbl, docObject objTable) throws Exception {
		docRoot dr = new docRoot();
		docBody db = new docBody();
		dr.add(db);
		Map mstCntMap = null == tbl ? null : (Map) conentMap.get(tbl + "_map");
		if (null != objTable && objTable.elementSize() > 0) {
			db.add(objTable);
		} else if (null != mstCntMap) {
			db.add(((visitUniTblInfoBean) vstblInfo).getTableOperatorInfo().getFormObject()
					.genTitleObjects(conentMap, tbl, pgop.getModuleTitle(), true, -1));
			db.addObject(mstCntMap.get("docObj"));
		}
		pgop.getResponse().setContentType(pageOperator.getPrintContentType());
		dr.outputPDFStream(pgop.getResponse().getOutputStream());
		return 0;
	}
}
