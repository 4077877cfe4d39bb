/*
 * Generic input field. toString builds an INPUT tag attribute by attribute, leaving out type,
 * class and style when empty and size when not positive. PDF output is a phrase of the value.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formInputObj extends formObj {
    int dsize = -1;

    public formInputObj() {
    }

    public int getDisplaySize() {
        return dsize;
    }

    public trnObjectIntf getTransElement(trnDocIntf doc) {
        try {
            return ((doc.getPhrase(getValue(), null)));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return (null);
    }

    public void setDisplaySize(int size) {
        dsize = size;
    }

    public String toString() {
        String sizeString;
        String miscString;
        String typeString;
        // A display size of zero or less, including the default -1, omits SIZE; a size of 10 gives
        // SIZE="10".
        sizeString = (dsize <= 0 ? "" : (" SIZE=\"" + dsize + "\" "));

        typeString = this.getType();
        if (null != typeString && typeString.length() > 0)
            typeString = " TYPE=\"" + typeString + "\"";
        else
            typeString = "";
        miscString = this.getMiscArgString();
        String classString = this.getClassString();
        String styleString = this.getStyle();
        if (null == miscString)
            miscString = "";
        if (null != classString && classString.length() > 0)
            classString = " CLASS=\"" + classString + "\"";
        else
            classString = "";
        if (null != styleString && styleString.length() > 0)
            styleString = " STYLE=\"" + styleString + "\"";
        else
            styleString = "";

        // Read-only fields use readonly here, where buttons and checkboxes use disabled.
        if (true == this.getIsReadonlyFlag())
            miscString += " readonly ";
        // The name fills both id and NAME. Only the value goes through valueEncode, so class,
        // style and misc text are inserted as given.
        return ("<INPUT " + typeString + " id=\"" + name + "\" " + this.getScriptString() +
                " NAME=\"" + name + "\" " + " " + classString + " " + styleString + miscString +
                " VALUE=\"" + valueEncode(value) + "\" " + sizeString + " />\r\n");
    }
}
