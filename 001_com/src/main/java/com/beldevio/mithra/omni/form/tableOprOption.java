package com.beldevio.mithra.omni.form;

import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.system.mthObject;

import java.util.HashMap;

/**
 * The table options (tblObserver) of one page, by lower-cased table name.
 */
public class tableOprOption extends mthObject {
	HashMap tblObsMap = new HashMap();

	public adoOpr.tblObserver getTableObs(String tblName) {
		return null == tblName ? null : (adoOpr.tblObserver) tblObsMap.get(tblName.trim().toLowerCase());
	}

	public void setTableObs(String tblName, adoOpr.tblObserver to) {
		tblObsMap.put(tblName.trim().toLowerCase(), to);
	}
}
