/*
 * HEAD counterpart of docBody. toString wraps the children's strings in HEAD tags and adds the
 * misc arguments when they are non-null. getTransElement collects the translated children into a
 * trnElementVector. Children that already implement trnObjectIntf are added as they are. The try
 * block wraps the whole loop, so one failing child stops conversion of every child after it.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnElementVector;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class docHead extends docObject
{
    public docHead(Object obj)
    {
        super();
        initialize(obj);
    }
    public docHead()
    {
        super();
    }
    public docHead(docObject cent)
    {
        super();
        add(cent);
    }
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        trnElementVector vtr = new trnElementVector();
        try
        {
            for(int i=0;i<elementSize();i++)
            {
                Object obj = get(i);
                if(null!=obj)
                {
                    if(obj instanceof trnObjectIntf)
                    {
                        vtr.add((trnObjectIntf)obj);
                    }
                    else if(obj instanceof docObject)
                    {
                        procTranElementsAdd(vtr,((docObject)obj).getTransElement(doc),doc);
                    }
                    else
                    {
                        procTranElementsAdd(vtr,doc.getPhrase(obj.toString(),null),doc);
                    }
                }
            }
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }        
        return vtr;
    }
    public void initialize(Object obj)
    {
        if(obj instanceof docObject)
        {
            add((docObject)obj);
        }
        else
        {
            add(toDocString(obj.toString()));
        }
    }

    public String toString()
    {
        int len = elementSize();
        String args = "";
        if(null!=this.getMiscArgString())
        {
            args += " "+this.getMiscArgString();
        }
        // No CRLF follows the opening tag; one follows the closing tag.
        String html = "<HEAD"+args+">";
        for(int i=0;i<len;i++)
        {
            Object obj = get(i);
            if(null!=obj)
            {
                html+= obj.toString();
            }
        }
        html+="</HEAD>"+"\r\n";
        return html;
    }
}
