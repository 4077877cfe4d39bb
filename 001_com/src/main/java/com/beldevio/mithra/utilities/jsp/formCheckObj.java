/*
 * Checkbox input that keeps its checked state apart from its submitted value. getValue and
 * setValue use frmValue, which decides CHECKED. The inherited value field, defaulting to "true",
 * is what the VALUE attribute renders and what the selected-value accessors read and write.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formCheckObj extends formInputObj {
    String frmValue = "";
    int dsize = -1;

    public formCheckObj() {
        super.setValue("true");
    }

    public int getDisplaySize() {
        return dsize;
    }

    public String getSelectedValue() {
        return value;
    }

    public trnObjectIntf getTransElement(trnDocIntf doc) {
        try {
            return ((doc.getPhrase(getValue(), null)));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return (null);
    }

    public String getValue() {
        return (frmValue);
    }

    public void setDisplaySize(int size) {
        dsize = size;
    }

    public void setSelectedValue(String val) {
        this.value = val;
    }

    public void setValue(String val) {
        frmValue = val;

    }

    public String toString() {
        // Forces the checkbox type on every render, overriding any earlier setType.
        this.setType("checkbox");
        String origMiscString = this.getMiscArgString();
        String miscString = origMiscString;
        if (null == miscString)
            miscString = "";
        // Case and surrounding spaces are ignored, so " TRUE " checks the box; any other text
        // leaves it unchecked.
        if (frmValue.trim().toLowerCase().equals("true")) {
            miscString += " CHECKED ";
        }
        if (true == this.getIsReadonlyFlag())
            miscString += " disabled ";
        // The flags are written into the misc argument for rendering, then the original is
        // restored.
        this.setMiscArgString(miscString);
        String str = super.toString();
        this.setMiscArgString(origMiscString);
        return (str);
    }
}
