/*
 * Declares logging of either a throwable or a subject with content, each call naming its recorder.
 */
package com.beldevio.mithra.system.intf.log;

/**
 * 系統日誌介面：記錄例外或一筆主旨、內容及記錄者。
 */
//--------------------------------------------------------------------------
public interface logIntf {
//--------------------------------------------------------------------------
	public void log(Throwable thb, String recorder);

	public void log(String subject, String content, String recorder);
}
