/*
 * Fixed keys and key prefixes for labelling map entries. multiStoredOprContent uses the exception
 * key and the object prefix so its two kinds of entries never share a key.
 */
package com.beldevio.mithra.system.ds;

//---------------------------------------------------------------------------
public class baseLabelDefs {
//---------------------------------------------------------------------------
	public static final String NuD_ExceptionFix = "mth_exp_";
	public static final String NuD_ObjectPreFix = "mth_obj_";
	public static final String NuD_TableObsNamePreFix = "mth_tblObs_";
	public static final String NuD_TableNamePreFix = "mth_tbl_";
	public static final String NuD_TableLevel = "mth_level";
	public static final String NuD_CurrentTable = "mth_curr_tbl";

}
