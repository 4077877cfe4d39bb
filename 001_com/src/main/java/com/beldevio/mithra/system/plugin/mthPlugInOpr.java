/*
 * Builds plug-in objects by reflection and passes every stored provider argument to those that are
 * mthObjects. The arguments sit in one static map shared by all callers, and both methods lock on
 * the class, so arguments set before a lookup reach each object built after it.
 */
package com.beldevio.mithra.system.plugin;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.plugin.intf.mthPlugInIntf;
import com.beldevio.mithra.system.util.sysPrint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 依提供者（vendor）名稱建立外掛物件。類別名稱取自系統屬性 mithra.plugin.&lt;provider&gt;，
 * 沒有時以 provider 本身為類別名稱。setProviderArgu 設定的參數在建立時以 addArgu 交給
 * mthObject 類的外掛。
 */
//--------------------------------------------------------------------------
public class mthPlugInOpr {
//--------------------------------------------------------------------------
	static Map providerArgus = new HashMap();

	public static synchronized void setProviderArgu(String label, Object argu) {
		providerArgus.put(label, argu);
	}

	/**
	 * @return 外掛物件；類別不存在、無法建立或不是 mthPlugInIntf 時傳回 null
	 */
	public static synchronized mthPlugInIntf getObjectByProvider(String provider) {
		// For provider x, the property mithra.plugin.x names the class; when it is unset, x itself
		// is the class name.
		String clsName = System.getProperty("mithra.plugin." + provider, provider);
		try {
			Object obj = Class.forName(clsName.trim()).newInstance();
			if (obj instanceof mthObject) {
				for (Iterator it = providerArgus.entrySet().iterator(); it.hasNext();) {
					Map.Entry ent = (Map.Entry) it.next();
					((mthObject) obj).addArgu((String) ent.getKey(), ent.getValue());
				}
			}
			// An object that is not an mthPlugInIntf still receives the arguments, but the caller
			// gets null.
			return (obj instanceof mthPlugInIntf) ? (mthPlugInIntf) obj : null;
		} catch (Exception exp) {
			sysPrint.cDebugPrintln(0, "[mthPlugInOpr]no provider:" + provider);
			sysPrint.debugPrint(5, exp);
			return null;
		}
	}
}
