package com.beldevio.mithra.omni.jsp.environment;

import com.beldevio.mithra.system.environment.mthEnvObj;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.configUtility;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.servlet.ServletConfig;

/**
 * Web 環境物件：取得 web.xml 的參數，開啟 web 應用程式中的檔案。
 */
//--------------------------------------------------------------------------
public class mthWebEnvObj extends mthEnvObj {
//--------------------------------------------------------------------------

	/**
	 * 依序取 servlet 的 init-param、context-param、本物件的設定值、Java 系統屬性；
	 * cfg 為 null 時只看後兩者。都沒有時傳回 null。
	 */
	public String getWebParameter(String name, ServletConfig cfg) {
		String val = null;
		if (null != cfg) {
			val = cfg.getInitParameter(name);
			if (null == val)
				val = cfg.getServletContext().getInitParameter(name);
		}
		if (null == val)
			val = getProperty(name, System.getProperty(name));
		return val;
	}

	/**
	 * 開啟檔案：cfg 不為 null 時依 configUtility.getInputFrmSrvLet 的順序找（web 實際路徑、
	 * path 本身、servlet resource），否則開啟 path 本身。開不了時傳回 null。
	 */
	public InputStream openFile(String path, ServletConfig cfg) {
		try {
			if (null != cfg)
				return configUtility.getInputFrmSrvLet(cfg.getServletContext(), path);
			return new FileInputStream(path);
		} catch (Exception exp) {
			sysPrint.debugPrint(5, exp);
			return null;
		}
	}
}
