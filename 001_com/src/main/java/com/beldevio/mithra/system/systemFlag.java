/*
 * Holds the character set name, fixed to big5, and a mutable static debug flag that starts false.
 */
package com.beldevio.mithra.system;

//--------------------------------------------------------------------------
public class systemFlag extends mthObject {
//--------------------------------------------------------------------------
	private  final static String characterSet = "big5";
	public static boolean NuD_DebugFlag = false;

	public static String getCharacterSet(){
		return characterSet;
	}
}
