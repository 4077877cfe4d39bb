package com.beldevio.mithra.system.util;

import com.beldevio.mithra.system.mthObject;

import java.util.Properties;

/**
 * 系統屬性的基礎物件：依名稱存放設定值。
 * category 是設定所屬的群組（如 "menu"、"mithra.system"），記憶體中只存名稱與值。
 */
//--------------------------------------------------------------------------
public class baseOprProperty extends mthObject {
//--------------------------------------------------------------------------
	protected Properties props = new Properties();

	/**
	 * @return 名稱為 name 的設定值，沒有時傳回 def
	 */
	public String getProperty(String name, String def) {
		return props.getProperty(name, def);
	}

	/**
	 * @return 所有設定的名稱
	 */
	public java.util.Set<String> getNames() {
		return props.stringPropertyNames();
	}

	/**
	 * A null name or value throws NullPointerException.
	 */
	public void setProperty(String name, String value, String category) {
		props.setProperty(name, value);
	}
}
