/*
 * Renders a SUBMIT input button. It declares its own size, type and value fields, which hide the
 * same-named fields inherited through formButton, and every method here uses these. Constructors
 * taking a name and label call setDefaultProcValue after setValue, so the computed width matches
 * the label. The no-argument constructor only sets the type, leaving size empty and the default
 * styling unapplied.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.setting.sysSettingDefs;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class formSubmitButton extends formButton
{
    protected String size;
    protected String type;
    protected String value = "";

    public formSubmitButton()
    {
        type = "";
        size ="";
        type ="SUBMIT";
    }

    public formSubmitButton(String name, String value, String misc, int size)
    {
        type = "";
        this.size ="";
        setName(name);
        setValue(value);
        setDefaultProcValue();
        setMiscArgString(misc);
        setShowSize(size);
    }

    public formSubmitButton(String name, String value, String misc)
    {
        type = "";
        size ="";
        setName(name);
        setValue(value);
        setDefaultProcValue();
        setMiscArgString(misc);
    }

    public formSubmitButton(String name, String value)
    {
        type = "";
        size ="";
        setName(name);
        setValue(value);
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
    public String getType()
    {
        return type;
    }
    public String getValue()
    {
        return value;
    }
    /**
     * This resets type to SUBMIT and size to 6, replacing the empty values the constructors set
     * just before. Outside debug mode it also sets class buttonDef and a width of 7 pixels per
     * label byte, so "OK" gives WIDTH:14px.
     */
    protected void setDefaultProcValue()
    {
        type ="SUBMIT";
        size ="6";
        if(false ==  sysSettingDefs.debugFlag)
        {
            setClassString("buttonDef");
            setStyle("WIDTH:"+(7 * value.getBytes().length)+"px");
        }
    }

    public void setSize(String val)
    {
        size = val;
    }

    public void setType(String val)
    {
        type =val;
    }

    public void setValue(String val)
    {
        value = val;
    }

    /**
     * This method adds only the disabled marker; misc arguments given through setMiscArgString are
     * not appended here.
     */
    public String toString()
    {
        String miscString = "";
        if(true == this.getIsReadonlyFlag())
            miscString +=" disabled ";

        return "<INPUT TYPE=\""+type+"\" "+getTotalArgu()+" SIZE=\""+size+"\" VALUE=\""+valueEncode(value)+"\" " +getScriptString()
                    +" "+miscString+" />\r\n";
    }

}
