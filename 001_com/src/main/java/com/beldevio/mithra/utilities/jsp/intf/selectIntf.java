package com.beldevio.mithra.utilities.jsp.intf;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.utilities.jsp.formSelectObj;

import java.util.Map;

/**
 * A class named in a select string that supplies the options (caption to value) of a select box.
 */
public interface selectIntf {
	public Map getSelectMap(uniParameter uniPar, adoConnection selConn, formSelectObj selObj);
}
