/*
 * Copies every row of the table named in the request into a backup table. Any old backup is
 * dropped, the backup is created from the source table's dictionary columns with
 * dataDictOpr.genCreateTblSql, and each row is copied with a generated INSERT. Failures are
 * reported through mthSysMsg, not thrown.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.form._formOpr;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 備份表格: all rows of the table of the current dictionary record (name_mth_fld) go into a new
 * table &lt;name&gt;_bak made from the table's dictionary columns; an older backup is dropped first.
 */
public class visitResultBackupTableValues extends mthObject
{
	pageOperator pgop = null;

	public visitResultBackupTableValues(pageOperator pgop)
	{
		this.pgop = pgop;
	}

	public void runBackupWholeTablesValues(HttpServletRequest request, HttpServletResponse response, String actValue,
			adoConnection myAc, adoOpr.tblObserver to, Vector colVtr) throws Exception
	{
		adoResultSet rst = null;
		try
		{
			String tbl = request.getParameter("name_mth_fld").trim();
			// The name goes straight into SQL, so only letters, digits, "_", "." and "$" pass; a
			// name such as "a;b" is rejected.
			if (!tbl.matches("[\\p{L}\\p{N}_.$]+")) throw new Exception("invalid table name: " + tbl);
			String bak = (tbl + "_bak").toLowerCase();
			try
			{
				// A failed drop is ignored, as when no backup exists yet.
				myAc.update("drop table " + bak);
			}
			catch (Exception exp)
			{
			}
			// The columns are read for the source table, while the CREATE uses the backup name.
			myAc.update(dataDictOpr.genCreateTblSql(bak, (Vector) _formOpr.getColumnStructVtr(pgop, tbl, null).get("vector")));
			rst = myAc.createResultSet("select * from " + tbl.toLowerCase());
			rst.first();
			while (false == rst.EOF())
			{
				// Null rid and linkRid keep each row's own __RID and LinkRid values.
				myAc.update(dataDictOpr.genInsertTblSql(myAc, bak, rst, null, null));
				rst.next();
			}
		}
		catch (Exception exp)
		{
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
		finally
		{
			// Runs even after a failed step, so the result set is always closed.
			if (null != rst) rst.close();
		}
	}
}
