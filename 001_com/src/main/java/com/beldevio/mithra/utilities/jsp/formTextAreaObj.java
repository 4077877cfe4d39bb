/*
 * Renders a TEXTAREA whose body is the encoded value. The tag carries rows and columns, an
 * optional SIZE and TYPE, class, style and misc attributes, and readonly when the read-only flag
 * is set.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formTextAreaObj extends formInputObj
{
    int cols;
    /**
     * Zero or less, as with the default -1, leaves out the SIZE attribute.
     */
    int dsize = -1;
    int rows = 1;
    public formTextAreaObj()
    {
        cols = 1;
    }

    public int getColumnize()
    {
        return cols;
    }
    public int getDisplaySize()
    {
        return dsize;
    }

    public int getRowSize()
    {
        return rows;
    }
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        try
        {
        	return doc.getPhrase(getValue(),null);
        }
       	catch(Exception exp)
        {
        	exp.printStackTrace();
        }
        return null;
    }
    public void setColumnSize(int size)
    {
        cols = size;
    }
    public void setDisplaySize(int size)
    {
        this.dsize = size;
    }

    public void setRowSize(int size)
    {
        this.rows = size;
    }

    public String toString()
    {
        String sizeString =  dsize <=0 ? "":" SIZE=\"" + dsize + "\" ";

        // Rows and columns below 1 are raised to 1 and written back to the fields. After
        // setRowSize(0), a render emits ROWS=1 and getRowSize then returns 1.
        if(rows < 1)
            rows = 1;
        sizeString += " ROWS="+rows+" ";
        if(cols < 1 )
            cols  = 1;
        sizeString += " COLS="+ cols +" ";

        String typeString = getType();
        if(null != typeString && typeString.length() > 0 )
            typeString = " TYPE=\"" + typeString + "\"";
        else
            typeString ="";

        String miscString = getMiscArgString();
        String classString = getClassString();
        String styleString = getStyle();

        if(null == miscString)
            miscString = "";
        if(null != classString && classString.length() > 0)
            classString = " CLASS=\"" + classString + "\"";
        else
            classString ="";
        if(null != styleString && styleString.length() > 0)
            styleString = " STYLE=\"" +styleString +"\"";
        else
            styleString ="";

        // Read-only uses readonly rather than disabled, so the text cannot be edited but is still
        // submitted with the form.
        if(true == this.getIsReadonlyFlag())
        {
            miscString +=" readonly ";
        }

        // NAME is inserted as is while the body passes through valueEncode, and line wrapping is
        // turned off.
        return "<TEXTAREA "+typeString+" NAME=\"" + name + "\" "
                    +" "+ classString + " " +styleString +miscString+" "
                    +sizeString + "  wrap=off"
                    + ">" + valueEncode(value) + "</TEXTAREA>\r\n";
    }

}
