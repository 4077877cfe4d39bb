/*
 * Collects notification text in static, process-wide state. It keeps a Vector of messages, where
 * exceptions are stored as their stack-trace text, and a single alert string that grows line by
 * line. Neither is capped; both grow until cleared. getSystemNotifyVector returns the live Vector,
 * so callers see and can change the shared list.
 */
package com.beldevio.mithra.system;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

//--------------------------------------------------------------------------
public class mthSysMsg extends mthObject {
//--------------------------------------------------------------------------
	static Vector sysNotifyVector = new Vector();
	/**
	 * Each alert is appended with CRLF: adding "a" then "b" gives "a\r\nb\r\n".
	 */
	static String sysShowAlert = "";

	// ******************************************************************************
	public static void addExceptionNotifyMessage(Throwable exp) {
		// ******************************************************************************
		sysNotifyVector.add(getExceptionMessage(exp));
		// The exception is stored as text and also printed to the standard error stream.
		exp.printStackTrace();
	}

	// ******************************************************************************
	public static void addNotifyMessage(String msg) {
		// ******************************************************************************
		sysNotifyVector.add(msg);
	}

	// ******************************************************************************
	public static void addSysShowAlertMessage(String msg) {
		// ******************************************************************************
		sysShowAlert = sysShowAlert + msg + "\r\n";
	}

	// ******************************************************************************
	public static void clearNotifyMessage() {
		// ******************************************************************************
		sysNotifyVector.removeAllElements();
		sysNotifyVector.clear();
	}

	// ******************************************************************************
	public static void clearSysShowAlertMessage() {
		// ******************************************************************************
		sysShowAlert = "";
	}

	// ******************************************************************************
	public static String getExceptionMessage(Throwable exp) {
		// ******************************************************************************
		String msg = null;
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// The PrintWriter writes straight into the StringWriter, so its buffer holds the full
			// trace without a flush.
			exp.printStackTrace(pw);
			msg = sw.getBuffer().toString();
		}
		catch (Exception e) {
			// If capturing the trace fails, a fixed error text is returned and the original trace
			// goes to the standard error stream.
			msg = "內部錯誤!!在mthSysMsg!!";
			exp.printStackTrace();
		}
		return msg;
	}

	// ******************************************************************************
	public static Vector getSystemNotifyVector() {
		// ******************************************************************************
		return sysNotifyVector;
	}

}
