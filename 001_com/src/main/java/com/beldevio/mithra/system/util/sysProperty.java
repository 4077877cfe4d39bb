package com.beldevio.mithra.system.util;

import java.util.Enumeration;
import java.util.Properties;

/**
 * 系統環境設定值：mithra.properties 的內容，以及資料庫設定表（tSysSetting）的內容。
 */
//--------------------------------------------------------------------------
public class sysProperty extends baseOprProperty {
//--------------------------------------------------------------------------
	protected String connString = null;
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
	 * 記下設定表所在的資料庫與表名；設定表的列經 ado 層（adoConnection）讀入，
	 * ado 層加入建置時才讀取。
	 */
	public void setPropertySetting(String connString, String tableName) {
		this.connString = connString;
		this.tableName = tableName;
		sysPrint.debugPrintln(9, "[sysProperty]setting table:" + tableName);
	}
}
