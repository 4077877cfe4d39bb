/*
 * HTML button input whose label is its value. Constructors taking a name set the value before
 * setDefaultProcValue, because the default style derives the button width from that value; the
 * no-argument constructor only sets the type. In PDF output the button becomes a phrase of its
 * label.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.setting.sysSettingDefs;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formButton extends formObj {
    protected String type = "";
    protected String value = "";
    protected String size = "";

    public formButton() {
        type = "button";
    }

    public formButton(String name, String value, String misc, int size) {
        setName(name);
        this.setValue(value);
        this.setDefaultProcValue();
        this.setMiscArgString(misc);
        setShowSize(size);
    }

    public formButton(String name, String value, String misc) {
        setName(name);
        this.setValue(value);
        this.setDefaultProcValue();
        this.setMiscArgString(misc);
    }

    public formButton(String name, String value) {
        setName(name);
        this.setValue(value);
        this.setDefaultProcValue();
    }

    public String getSize() {
        return size;
    }

    public trnObjectIntf getTransElement(trnDocIntf doc) {
        try {
            return ((doc.getPhrase(getValue(), null)));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return (null);
    }

    public String getType() {
        return (type);
    }

    public String getValue() {
        return value;
    }

    /**
     * Outside debug mode, the width is seven pixels per byte of the label in the platform charset:
     * "Save" gives 4 × 7 = 28px. A null value here throws NullPointerException.
     */
    protected void setDefaultProcValue() {
        type = "button";
        size = "6";
        if (false == sysSettingDefs.debugFlag) {

            this.setClassString("buttonDef");
            // Approximate button width from the label's byte length
            setStyle("WIDTH:" + (value.getBytes().length * 7) + "px");
        }

    }

    public void setSize(String val) {
        size = val;
    }

    public void setType(String val) {
        type = val;
    }

    public void setValue(String val) {
        value = val;
    }

    /**
     * A read-only button is rendered disabled, and its value is passed through valueEncode before
     * going into the VALUE attribute.
     */
    public String toString() {
        String miscString = "";

        if (true == this.getIsReadonlyFlag())
            miscString += " disabled ";
        return ("<INPUT TYPE=\"" + type + "\" " + this.getTotalArgu() + " SIZE=\"" + size +
                "\" VALUE=\"" + valueEncode(value) + "\" " + this.getScriptString() + " " + miscString + " />\r\n");
    }
}
