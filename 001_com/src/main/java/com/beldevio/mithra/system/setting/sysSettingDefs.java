/*
 * Global, mutable display and debug switches that sysPrint reads; debugFlag is true only when the
 * system property sysSettingDefs.debugFlag is "true".
 */
package com.beldevio.mithra.system.setting;

//--------------------------------------------------------------------------
public class sysSettingDefs {
//--------------------------------------------------------------------------
	public static boolean cssFlag = true;
	public static boolean debugFlag = Boolean.getBoolean( "sysSettingDefs.debugFlag" );
	public static int debugLevel = 1;
}
