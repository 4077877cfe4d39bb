/*
 * Page-break node: its HTML is an empty paragraph styled to break the page before it. Translation
 * calls doc.newPage() for its effect and returns null, so no element is added. A failure in
 * newPage is reported through mthSysMsg rather than thrown.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class docNewPage extends docObject 
{
    public docNewPage()
    {
    }
    public String toString()
    {
        String str = "<P STYLE=\"page-break-before:always\"></P>";
        return str;
    }
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
       try
       {
            doc.newPage();
       }
       catch(Exception exp)
       {
           mthSysMsg.addExceptionNotifyMessage(exp);
       }       
       return null;
    }
}
