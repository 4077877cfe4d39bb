package com.beldevio.mithra.system.setting;

//--------------------------------------------------------------------------
public class sysSettingDefs {
//--------------------------------------------------------------------------
	public static boolean cssFlag = true;
	public static boolean debugFlag = false;
	public static int debugLevel = 1;
}
