/*
 * Log sink that keeps a connection string only for getConn and prints each entry at debug level 0
 * through sysPrint, tagged with the recorder.
 */
package com.beldevio.mithra.log;

import com.beldevio.mithra.system.intf.log.logIntf;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysPrint;

/**
 * 系統日誌：記下所屬資料庫連結字串，並將每筆記錄印出（level 0，一律輸出）。
 */
//--------------------------------------------------------------------------
public class authDbLog extends mthObject implements logIntf {
//--------------------------------------------------------------------------
	String connString = "";

	public void setConn(String connString) {
		this.connString = connString;
	}

	public String getConn() {
		return connString;
	}

	public void log(Throwable thb, String recorder) {
		sysPrint.cDebugPrintln(0, "[authDbLog]recorder=" + recorder);
		sysPrint.cDebugPrintln(0, thb);
	}

	public void log(String subject, String content, String recorder) {
		sysPrint.cDebugPrintln(0, "[authDbLog]recorder=" + recorder + ",subject=" + subject + "\n" + content);
	}
}
