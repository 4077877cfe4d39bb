/*
 * A text leaf: the String constructor stores the text, toString returns it or an empty string, and
 * PDF output wraps it in a phrase.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.pdf.itext.pdfPhraseWrap;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class docString extends docObject {
    String value = null;

    public docString(String val) {
        value = val;
    }

    /**
     * Chosen only when the static argument type is not String; it goes through initialize, which
     * adds a child and leaves value null.
     */
    public docString(Object obj) {
        initialize(obj);
    }

    public trnObjectIntf getTransElement(trnDocIntf doc) {
        return (new pdfPhraseWrap(value));
    }

    public void initialize(Object obj) {
        if (obj instanceof docObject) {
            this.add((docObject) obj);
        } else
            this.add(docObject.toDocString(obj.toString()));
    }

    public String toString() {
        int len = this.elementSize();
        return (null != value ? value : "");
    }
}
