package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Backs up every table the data dictionary describes: writes to the page, as an SQL script, each
 * table's CREATE TABLE and one INSERT per row.
 */
public class visitResultBackupTableValues extends mthObject {
	pageOperator pgop = null;

	public visitResultBackupTableValues(pageOperator pgop) {
		this.pgop = pgop;
	}

	public void runBackupWholeTablesValues(HttpServletRequest request, HttpServletResponse response, String actValue,
			adoConnection myAc, adoOpr.tblObserver to, Vector colVtr) throws Exception {
		PrintWriter wrt = response.getWriter();
		adoResultSet mstRst = myAc.createResultSet("select name from tdatadict order by __RID");
		wrt.println("<PRE>");
		try {
			while (false == mstRst.EOF()) {
				String name = mstRst.getString("name");
				adoResultSet rst = null;
				try {
					wrt.println(dataDictOpr.genCreateTblSql(name, pgop) + ";");
					rst = myAc.createResultSet("select * from " + name.toLowerCase());
					while (false == rst.EOF()) {
						wrt.println(dataDictOpr.genInsertTblSql(myAc, name, rst, null) + ";");
						rst.next();
					}
				} catch (Exception exp) {
					mthSysMsg.addExceptionNotifyMessage(exp);
				} finally {
					if (null != rst) rst.close();
				}
				mstRst.next();
			}
		} finally {
			mstRst.close();
			wrt.println("</PRE>");
		}
	}
}
