/*
 * Registers a table in the tdatadict dictionary and syncs one tdatadictdetail row for each column
 * of that table. runImport first looks up the dictionary row by the tableName request parameter,
 * or inserts one with the next __RID. It then decodes and checks the name and queries the table
 * only to read its field list. For each field it inserts or updates a detail row linked through
 * LinkRid. Failures are reported through mthSysMsg: a failure in the dictionary step ends the
 * import, and a failure while looking up one column skips that column.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoField;
import com.beldevio.mithra.ado.adoFields;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.sys.oprMark;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class visitResultSetInfoImport extends mthObject {
	public void runImport(HttpServletRequest request,
			HttpServletResponse response, String actValue,
			adoConnection myAc, adoOpr.tblObserver to, Vector colVtr)
			throws Exception {

		String tblN = request.getParameter("tableName");
		
			String chkSql = "select * from " + "tdatadict" + " where Name =" + "'"
					+ sqlStr(tblN) + "'";
			
			
		adoResultSet cars = null;
		int mrid = -1;
		String insSql = null;
		try {
			cars = myAc.createResultSet(chkSql);
			if (true == cars.EOF()) {
				// The new id is the current maximum __RID plus one, so a maximum of 41 gives 42.
				mrid = adoOpr.getMaxID("__RID", "tDataDict",
						myAc, "") + 1;
				insSql = "INSERT INTO " + ("tDataDict".toLowerCase())
						+ " ("+oprMark.lFieldMark+"" + "__RID" + ""+oprMark.rFieldMark+", NAME)" + " VALUES ( "
						+ mrid + ", '" + sqlStr(tblN) + "' )";
				myAc.update(insSql);
			} else {
				// An existing row keeps its __RID, which the detail rows below link to.
				mrid = cars.getInt("__RID");
			}
		} catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
			// Returning here means no detail rows are read or written.
			return;
		} finally {
			if (null != cars) {
				cars.close();
				cars = null;
			}
		}

		tblN = opString.urlDecode(tblN);
		adoResultSet ars = null;
		try {
			// Only letters, digits, underscore, dot, dollar and hash pass; null or any other
			// character throws, and the outer catch reports it before any column is touched.
			if (null == tblN || !tblN.matches("[\\p{L}\\p{N}_.$#]+")) {
				throw new IllegalArgumentException("Invalid table name");
			}
			ars = myAc.createResultSet("select * from " + tblN.toLowerCase());
			adoFields afs = ars.fields();
			// The field index i is stored as fieldOrder.
			for (int i = 0; i < afs.count(); i++) {
				adoField fld = afs.item(i);
				String fn = fld.getName();
				chkSql = "select * from " + "tdatadictdetail"
						+ " where  (colName =" + "'" + fn + "'"
						+ " ) AND ( LinkRid = " + mrid + ") ";
				adoResultSet dcars = null;
				try {
					dcars = myAc.createResultSet(chkSql);
					String type = fld.getTypeString();
					int size = fld.getSize();
					// A new column gets calcType NO_CALC and a DisplayWidth equal to its size; an
					// existing one has only its size, order and type rewritten.
					if (true == dcars.EOF()) {
						int drid = adoOpr.getMaxID("__RID",
								"tDataDictDetail", myAc, "") + 1;

						insSql = "INSERT INTO "
								+ ("tDataDictDetail".toLowerCase()) + " ("
								+ "__RID"
								+ ", LinkRid, colName, "
								+ " colSize, colType, fieldOrder, calcType,DisplayWidth ) "
								+ " VALUES ( " + drid + ", " + mrid
								+ ", '" + fn + "', " + size + ", '" + type + "', "
								+ i + ", 'NO_CALC', " + size + " )";
					} else {
						int rid = dcars.getInt("__RID");
						insSql = "UPDATE "
								+ ("tDataDictDetail".toLowerCase())
								+ " SET "
								+ " colSize="
								+ size
								+ " ,fieldOrder="
								+ i
								+ ", colType='"
								+ type
								+ "' "
								+ " WHERE "
								+ "__RID"
								+ "="
								+ rid
								+ " AND LinkRid=" + mrid;
					}
				} catch (Exception exp) {
					mthSysMsg.addExceptionNotifyMessage(exp);
					// continue skips the write at the loop end for this column, while the finally
					// still closes dcars.
					continue;
				} finally {
					if (null != dcars) {
						dcars.close();
						dcars = null;
					}
				}
				 // This runs after the lookup set is closed; an exception here reaches the outer
				 // catch and stops the remaining columns.
				 adoConnection.update(myAc.getAdoObj(),insSql,myAc.getConnString());
				 
			}
		} catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
		if (null != ars) {
			ars.close();
			ars = null;
		}
	}

	/**
	 * Doubles single quotes, so O'Hara becomes O''Hara; null stays null.
	 */
	private static String sqlStr(String s) {
		return (null == s) ? null : s.replace("'", "''");
	}
}
