package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoFields;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.sys.oprMark;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.form._formOpr;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Vector;

/**
 * SQL built from the data dictionary: the CREATE TABLE of a table as described by its columns, and
 * the INSERT copying one row of a result set (with new __RID / LinkRid values).
 */
public class dataDictOpr {
	/** A replacement value for a copied row's __RID or LinkRid. */
	public static class wrapVal {
		public int val;

		public wrapVal(int val) {
			this.val = val;
		}
	}

	static String mark(String name) {
		return oprMark.lFieldMark + name + oprMark.rFieldMark;
	}

	/** From the dictionary's columns (dtlCnt); string and boolean become varchar(size). */
	public static String genCreateTblSql(String tbl, Vector colVtr) {
		StringBuffer sb = new StringBuffer();
		boolean ridFlag = false;
		for (int i = 0; i < colVtr.size(); i++) {
			adoOpr.dtlCnt dc = (adoOpr.dtlCnt) colVtr.get(i);
			String type = null == dc.type ? "varchar" : dc.type.trim().toLowerCase();
			if (type.startsWith("^")) continue;
			if (type.equals("string") || type.equals("boolean")) type = "varchar";
			boolean sized = dc.colSize > 0 && !(type.startsWith("int") || type.equals("text"));
			if (dc.name.equalsIgnoreCase("__RID")) ridFlag = true;
			sb.append(sb.length() > 0 ? ", " : "").append(mark(dc.name)).append(" ").append(type)
					.append(sized ? "(" + dc.colSize + ")" : "");
		}
		if (false == ridFlag) sb.insert(0, mark("__RID") + " int" + (sb.length() > 0 ? ", " : ""));
		return "CREATE TABLE " + tbl.toLowerCase() + " (" + sb + ")";
	}

	public static String genCreateTblSql(String tbl, pageOperator pgop) throws Exception {
		return genCreateTblSql(tbl, (Vector) _formOpr.getColumnStructVtr(pgop, tbl, null).get("vector"));
	}

	public static String genInsertTblSql(pageOperator pgop, String tbl, adoResultSet rs) throws Exception {
		return genInsertTblSql(pgop.getConnection(), tbl, rs, null, null);
	}

	public static String genInsertTblSql(adoConnection ac, String tbl, adoResultSet rs, wrapVal rid) throws Exception {
		return genInsertTblSql(ac, tbl, rs, rid, null);
	}

	/** The current row of rs; null values are left out. */
	public static String genInsertTblSql(adoConnection ac, String tbl, adoResultSet rs, wrapVal rid, wrapVal linkRid)
			throws Exception {
		StringBuffer names = new StringBuffer(), vals = new StringBuffer();
		adoFields flds = rs.fields();
		for (int i = 0; i < flds.count(); i++) {
			String name = flds.item(i).getName();
			Object obj = rs.getObject(i);
			if (null != rid && name.equalsIgnoreCase("__RID")) obj = new Integer(rid.val);
			else if (null != linkRid && name.equalsIgnoreCase("LinkRid")) obj = new Integer(linkRid.val);
			if (null == obj) continue;
			names.append(names.length() > 0 ? ", " : "").append(mark(name));
			vals.append(vals.length() > 0 ? ", " : "")
					.append(obj instanceof Number ? obj.toString() : "'" + opString.ckSqlStr(obj.toString()) + "'");
		}
		return "INSERT " + tbl.toLowerCase() + " (" + names + ") VALUES (" + vals + ")";
	}
}
