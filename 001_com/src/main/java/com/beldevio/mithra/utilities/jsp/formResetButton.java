/*
 * Renders a RESET-type input button whose label is value. The constructors fix type and size and
 * then apply the default styling. toString builds the tag from getTotalArgu, size, the encoded
 * label and a disabled marker when read-only.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.setting.sysSettingDefs;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formResetButton extends formButton
{
    public formResetButton()
    {
        type = "RESET";
        size ="16";
        setDefaultProcValue();
    }
    public formResetButton(String name,String value)
    {
        setName(name);
        setValue(value);
        type = "RESET";
        size ="16";
        setDefaultProcValue();
    }
    public String getSize()
    {
        return size;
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
        return value;
    }
    /**
     * Outside debug mode this sets class buttonDef and a width of 7 pixels per byte of the label
     * in the platform charset, so "Reset" gives WIDTH:35px. The two-argument constructor sets the
     * value first so the width matches it.
     */
    protected void setDefaultProcValue()
    {
        if(false == sysSettingDefs.debugFlag)
        {
            setClassString("buttonDef");
            setStyle("WIDTH:"+(7 * value.getBytes().length)+"px");
        }
    }

    public void setSize(String val)
    {
        size = val;
    }

    public void setValue(String val)
    {
        value = val;
    }

    public String toString()
    {
        String miscString = getMiscArgString();
        if(null == miscString)
            miscString = "";
        if(true == this.getIsReadonlyFlag())
            miscString +=" disabled ";

        return "<INPUT TYPE=\""+type+"\" "+getTotalArgu()+"SIZE=\""+size+"\" VALUE=\""+valueEncode(value)+"\" "+miscString+" />\r\n";
    }
}
