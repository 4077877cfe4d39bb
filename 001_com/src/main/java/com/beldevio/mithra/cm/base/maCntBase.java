/*
 * Declares process, which takes a pageOperator, a baseVisitTblInfo, a content map, a table name
 * and a docObject, and here only returns 0.
 */
package com.beldevio.mithra.cm.base;

import com.beldevio.mithra.omni.jsp.baseVisitTblInfo;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.jsp.docObject;

import java.util.Map;

public class maCntBase extends mthObject {
	public int process(pageOperator pgop, baseVisitTblInfo vstblInfo,
			Map conentMap, String tbl, docObject objTable) throws Exception {
		return 0;
	}
}
