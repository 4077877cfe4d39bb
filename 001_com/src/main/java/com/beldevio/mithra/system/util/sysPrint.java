package com.beldevio.mithra.system.util;

import com.beldevio.mithra.system.setting.sysSettingDefs;

/**
 * Debug output. debugPrint/debugPrintln print only while the debug flag is on and the message's
 * level is not above the debug level; the cDebugPrint ones check the level alone, so level 0
 * always prints. A Throwable prints with its stack trace.
 */
//--------------------------------------------------------------------------
public class sysPrint {
//--------------------------------------------------------------------------

	public static void setDebugFlag(boolean flag) {
		sysSettingDefs.debugFlag = flag;
	}

	public static void setDebugLevel(int level) {
		sysSettingDefs.debugLevel = level;
	}

	public static int getDebugLevel() {
		return sysSettingDefs.debugLevel;
	}

	static void out(boolean show, Object obj, boolean newLine) {
		if (false == show) {
			return;
		}
		if (obj instanceof Throwable) {
			((Throwable) obj).printStackTrace(System.out);
		}
		else if (newLine) {
			System.out.println(obj);
		}
		else {
			System.out.print(obj);
		}
	}

	static boolean onLevel(int level) {
		return level <= sysSettingDefs.debugLevel;
	}

	public static void debugPrint(Object obj) {
		out(sysSettingDefs.debugFlag, obj, false);
	}

	public static void debugPrintln(Object obj) {
		out(sysSettingDefs.debugFlag, obj, true);
	}

	public static void debugPrint(int level, Object obj) {
		out(sysSettingDefs.debugFlag && onLevel(level), obj, false);
	}

	public static void debugPrint(Object obj, int level) {
		debugPrint(level, obj);
	}

	public static void debugPrintln(int level, Object obj) {
		out(sysSettingDefs.debugFlag && onLevel(level), obj, true);
	}

	public static void debugPrintln(Object obj, int level) {
		debugPrintln(level, obj);
	}

	public static void cDebugPrint(int level, Object obj) {
		out(onLevel(level), obj, false);
	}

	public static void cDebugPrintln(int level, Object obj) {
		out(onLevel(level), obj, true);
	}

	public static void cDebugPrintln(Object obj, int level) {
		cDebugPrintln(level, obj);
	}
}
