/*
 * Renders a radio input through formInputObj. toString forces the type to radio, temporarily adds
 * disabled and CHECKED markers to the misc argument string, renders through the superclass and
 * then restores the string. The checked state comes from frmValue, which getValue returns, while
 * the inherited value field holds the selected value, "true" by default.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formRadioObj extends formInputObj
{
    int dsize = -1;
    String frmValue ="";
    public formRadioObj()
    {
        value="true";
    }
    public int getDisplaySize()
    {
        return dsize;
    }
    public String getSelectedValue()
    {
        return value;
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
    public String getValue()
    {
        return frmValue;
    }
    public void setDisplaySize(int size)
    {
        this.dsize = size;
    }
    public void setSelectedValue(String val)
    {
        value = val;
    }

    public void setValue(String val)
    {
        frmValue = val;
    }

    public String toString()
    {
        setType("radio");
        String miscString = getMiscArgString();
        // Restoring the saved string, null included, keeps the markers from piling up over
        // repeated renders.
        String savedMiscString = miscString;
        if(null == miscString)
            miscString = "";
        if(true == this.getIsReadonlyFlag())
            miscString +=" disabled ";
        // " True " checks the button; "yes" does not.
        if(frmValue.trim().toLowerCase().equals("true"))
            miscString += " CHECKED ";

        setMiscArgString(miscString);
        String str = super.toString();
        setMiscArgString(savedMiscString);

        return str;
    }
}
