/*
 * Placeholder node that renders nothing: an empty string as markup and null as its translated PDF
 * element.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class emptyDoc extends docObject {
    public emptyDoc() {
    }

    public trnObjectIntf getTransElement(trnDocIntf doc) {
        return (null);
    }

    public String toString() {
        return "";
    }
}
