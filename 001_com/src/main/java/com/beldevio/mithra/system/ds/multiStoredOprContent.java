/*
 * A HashMap-backed holder for named objects plus at most one exception. Object keys are trimmed,
 * lower-cased and given the mth_obj_ prefix, so " Foo " and "foo" name the same entry. The
 * exception sits under the fixed mth_exp_ key, which no prefixed object key can equal.
 * getTableLevelObject ignores its argument and returns the stored exception. A null key throws
 * from trim.
 */
package com.beldevio.mithra.system.ds;

import java.util.HashMap;
import java.util.Vector;

//--------------------------------------------------------------------------
public class multiStoredOprContent {
//--------------------------------------------------------------------------

	protected HashMap value ;

	// *******************************************************
	public boolean containException(){
	// *******************************************************
			return value.containsKey(baseLabelDefs.NuD_ExceptionFix);
	}

	// *******************************************************
	public boolean containObject(String key){
	// *******************************************************
			return value.containsKey(baseLabelDefs.NuD_ObjectPreFix + key.trim().toLowerCase());
	}

	// *******************************************************
	public Object getObject(String key){
	// *******************************************************
			return value.get(baseLabelDefs.NuD_ObjectPreFix + key.trim().toLowerCase());
	}

	// *******************************************************
	public Throwable getTableLevelObject(Vector vtr) {
	// *******************************************************
			return (Throwable) value.get(baseLabelDefs.NuD_ExceptionFix);
	}

	// *******************************************************
	public void putException(Throwable thb){
	// *******************************************************
			value.put(baseLabelDefs.NuD_ExceptionFix, thb);
	}

	// *******************************************************
	public void putObject(String key, Object opt){
	// *******************************************************
		value.put(baseLabelDefs.NuD_ObjectPreFix + key.trim().toLowerCase(), opt);
	}

	/**
	 * Each instance owns its own map; putException replaces any earlier exception and putObject
	 * replaces the object under the same normalized key.
	 */
	public multiStoredOprContent() {
		value = new HashMap();
	}
}
