package com.beldevio.mithra.utilities.jsp.base;

import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnParagraphIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnElementVector;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.lowagie.text.Element;

/**
 * A block whose children are aligned by one of docObjectIntf's mthAlign codes: a DIV in HTML, a
 * paragraph when translated. Other codes leave the alignment unset.
 */
public abstract class allignDocObject extends docObject
{
    int alignment = 0;

    public void setAlgignment(int val)
    {
        alignment = val;
    }
    /**
     * " ALIGN=\"center\" " and so on, or "" when no alignment is set.
     */
    protected String getAlignArgu()
    {
        String[] names = {"center", "left", "right"};
        return (alignment<mthAlign_Certer || alignment>mthAlign_Right)?"":" ALIGN=\""+names[alignment-1]+"\" ";
    }
    /**
     * Failures go to mthSysMsg; the paragraph is returned as far as it got, or null.
     */
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        int[] aligns = {Element.ALIGN_UNDEFINED, Element.ALIGN_CENTER, Element.ALIGN_LEFT, Element.ALIGN_RIGHT};
        trnParagraphIntf par = null;
        try
        {
            par = doc.getParagraph();
            par.setAlignment(aligns[(alignment<0 || alignment>=aligns.length)?0:alignment]);
            setParagraphFont(par);
            trnElementVector vtr = new trnElementVector();
            for(int i=0;i<elementSize();i++)
            {
                procTranElementsAdd(vtr,get(i),doc);
            }
            par.add(vtr);
        }
        catch(Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        return par;
    }
    /**
     * Called before the children are added; the font applies to them.
     */
    protected void setParagraphFont(trnParagraphIntf par)
    {
    }
    public String toString()
    {
        return tagString("DIV");
    }
    protected String tagString(String tag)
    {
        StringBuffer sb = new StringBuffer("<"+tag+getAlignArgu()+getTotalArgu()+">");
        for(int i=0;i<elementSize();i++)
        {
            if(null!=get(i))
            {
                sb.append(get(i).toString());
            }
        }
        sb.append("</"+tag+">\r\n");
        return sb.toString();
    }
}
