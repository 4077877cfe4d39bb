/*
 * Renders the stored value as an HTML comment on its own line; for example, "x" gives CRLF
 * "<!--x-->" CRLF, and a null value gives an empty comment.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class comment extends docObject 
{
    public comment(Object val)
    {
        this.value = val.toString();
    }
    public comment(String val)
    {
        this.value = val;
    }
    public String toString()
    {
        super.elementSize();
        String str = "";
        str = "\r\n<!--"+
            ((null!=value)?value:"")+
               "-->\r\n";
        return str;
    }
    /**
     * procTranElementsAdd skips null, so a comment contributes nothing to the translated document.
     */
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        return null;
    }
    String value;
}
