/*
 * Keeps setting values in memory and, once a settings table has been read, copies each later write
 * into that table. Reading the table through setPropertySetting(connString, tableName) stores the
 * connection string and table name. setProperty then uses them to open its own connection for each
 * write; before that read, writes stay in memory only. Database failures are printed at debug
 * level 5 and otherwise swallowed.
 */
package com.beldevio.mithra.system.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoPrepareStatement;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;

import java.util.Enumeration;
import java.util.Properties;

/**
 * 系統環境設定值：mithra.properties 的內容，以及資料庫設定表（tSysSetting）的內容。
 */
//--------------------------------------------------------------------------
public class sysProperty extends baseOprProperty {
//--------------------------------------------------------------------------
	protected String connString = null;
	/**
	 * Non-null once a table read has been attempted; this is what switches on write-back in
	 * setProperty.
	 */
	protected String tableName = null;

	/**
	 * 清除所有設定值
	 */
	public void clear() {
		props.clear();
	}

	/**
	 * 加入 prp 的所有設定值，同名者取代原值
	 */
	public void setPropertySetting(Properties prp) {
		for (Enumeration en = prp.propertyNames(); en.hasMoreElements();) {
			String name = (String) en.nextElement();
			props.setProperty(name, prp.getProperty(name));
		}
	}

	/**
	 * 讀入設定表（name、value 兩欄）的所有列，同名者取代原值；讀不到時只印出原因。
	 */
	public void setPropertySetting(String connString, String tableName) {
		// Both are stored before connecting, so even a failed read enables later write-back to
		// this table.
		this.connString = connString;
		this.tableName = tableName;
		try {
			adoConnection conn = new adoConnection(connString);
			try {
				adoResultSet rs = conn.createResultSet("SELECT name, value FROM " + tableName);
				while (false == rs.EOF()) {
					props.setProperty(rs.getString("name"), rs.getString("value"));
					rs.next();
				}
				rs.close();
			}
			finally {
				conn.close();
			}
		}
		catch (Exception exp) {
			sysPrint.debugPrintln(5, "[sysProperty]setting table " + tableName + ":" + exp);
		}
	}

	/**
	 * 設定一個值；讀過設定表時也寫回該表（更新同名列，沒有時新增一列）；寫不進時只印出原因。
	 */
	public void setProperty(String name, String value, String category) {
		// The in-memory copy changes first, so it keeps the new value even when the table write
		// fails.
		super.setProperty(name, value, category);
		if (null == tableName) return;
		try {
			adoConnection conn = new adoConnection(connString);
			try {
				adoPrepareStatement ps = conn.createPrepare("UPDATE " + tableName + " SET value=? WHERE name=?");
				ps.setString(1, value);
				ps.setString(2, name);
				int n = ps.update();
				ps.close();
				// An existing row was updated; otherwise a new row is inserted with __RID set to
				// the column's current maximum plus one.
				if (0 < n) return;
				ps = conn.createPrepare("INSERT INTO " + tableName + " (__RID, name, value) VALUES (?, ?, ?)");
				ps.setInt(1, adoOpr.getMaxID("__RID", tableName, conn, "") + 1);
				ps.setString(2, name);
				ps.setString(3, value);
				ps.update();
				ps.close();
			}
			finally {
				conn.close();
			}
		}
		catch (Exception exp) {
			sysPrint.debugPrintln(5, "[sysProperty]setting table " + tableName + ":" + exp);
		}
	}
}
