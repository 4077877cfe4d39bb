package com.beldevio.mithra.utilities.jsp.base;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnParagraphIntf;

/**
 * A heading: H1 to H6 by tag number in HTML, a bold paragraph of the font size when translated.
 */
public abstract class paragraphDoc extends allignDocObject
{
    int fontSize = 0;
    int tagNo = 1;

    public void setFontSize(int size)
    {
        fontSize = size;
    }
    public void setTagNo(int no)
    {
        tagNo = no;
    }
    protected void setParagraphFont(trnParagraphIntf par)
    {
        if(0<fontSize)
        {
            par.setFontSize(fontSize);
        }
    }
    public String toString()
    {
        return tagString("H"+tagNo);
    }
}
