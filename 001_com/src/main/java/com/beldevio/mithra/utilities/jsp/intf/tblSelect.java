/*
 * Builds select-box options from a query given in the select string, returning a map whose "label"
 * and "value" entries are parallel vectors.
 */
package com.beldevio.mithra.utilities.jsp.intf;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.formSelectObj;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Default select source for a select string "@caption:value:sql" (or "@caption:sql"): the options
 * are the caption and value columns of the rows the sql returns.
 */
public class tblSelect implements selectIntf {
	public Map getSelectMap(uniParameter uniPar, adoConnection selConn, formSelectObj selObj) {
		Vector lblVtr = new Vector(), valVtr = new Vector();
		HashMap vmap = new HashMap();
		vmap.put("label", lblVtr);
		vmap.put("value", valVtr);
		// For "@name:id:select ..." the parts are name, id and the query; with "@name:select ...",
		// name serves as both the caption and the value column. The limit of 3 keeps colons inside
		// the query intact.
		String[] part = selObj.getSelectStr().substring(1).split(":", 3);
		// Too few parts, or no connection, gives back the two empty vectors.
		if (part.length < 2 || null == selConn)
			return vmap;
		String valCol = part.length > 2 ? part[1].trim() : part[0].trim();
		adoResultSet rs = null;
		try {
			rs = selConn.createResultSet(part[part.length - 1]);
			while (false == rs.EOF()) {
				lblVtr.add(rs.getString(part[0].trim()));
				valVtr.add(rs.getString(valCol));
				rs.next();
			}
		} catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
		} finally {
			try {
				if (null != rs) rs.close();
			} catch (Exception exp) {
			}
		}
		return vmap;
	}
}
