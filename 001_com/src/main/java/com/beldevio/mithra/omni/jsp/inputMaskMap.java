package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.omni.form.formInputMaskProperties;
import com.beldevio.mithra.system.mthObject;

import java.util.HashMap;

/**
 * The input mask properties of a table, one per layout area and area count.
 */
public class inputMaskMap extends mthObject {
	HashMap impMap = new HashMap();

	public inputMaskMap() {
	}

	public formInputMaskProperties getFormInputMaskProperties(String area, int areaCnt) {
		return (formInputMaskProperties) impMap.get(area.trim().toLowerCase() + "_" + areaCnt);
	}

	public void setFormInputMaskProperties(formInputMaskProperties imp, String area, int areaCnt) {
		impMap.put(area.trim().toLowerCase() + "_" + areaCnt, imp);
	}
}
