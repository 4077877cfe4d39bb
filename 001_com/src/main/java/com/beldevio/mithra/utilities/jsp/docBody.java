/*
 * Models an HTML BODY element that holds child nodes and renders them in two ways. toString writes
 * a BODY tag with optional background and colour attributes, followed by each child's own string.
 * getTransElement converts each child into translated elements collected in a trnElementVector.
 * Children that are not docObjects become phrases through trnDocIntf.getPhrase. addTable appends a
 * new tblTable that gets a generated name.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnElementVector;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class docBody extends docObject
{
    public docBody(Object obj)
    {
        super();
        initialize(obj);
    }
    public docBody()
    {
        super();
    }
    public docBody(String background_str,
    							String bgcolor_str,
    							String text_str,
    							String link_str,
    							String vlink_str,
    							String alink_str)
    {
        super();
        this.setBackground(background_str);
        this.setBGColor(bgcolor_str);
        this.setTextColor(text_str);
        this.setLinkColor(link_str);
        this.setVLinkColor(vlink_str);
        this.setALinkColor(alink_str);
    }
    public docBody(docObject cent)
    {
        super();
        add(cent);
    }
    /**
     * The counter is static and guarded by the class lock, so names such as "docBody_addTable_1"
     * and "docBody_addTable_2" stay distinct across all instances and threads.
     */
    public tblTable addTable(int cols)
    {
        tblTable tbl = new tblTable(cols);
        int n;
        synchronized(docBody.class)
        {
            n = createTblCounterForAddTable++;
        }
        tbl.setName("docBody_addTable_"+n);
        add(tbl);
        return tbl;
    }
    public String getALinkColor()
    {
        return alink;
    }
    public String getBGColor()
    {
        return bgcolor;
    }
    public String getBackground()
    {
        return background;
    }
    public String getLinkColor()
    {
        return link;
    }
    public String getTextColor()
    {
        return text;
    }
    /**
     * Each child is converted on its own: a null child is skipped, and an exception from one child
     * is printed so that the remaining children still convert.
     */
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        trnElementVector vtr = new trnElementVector();
        for(int i=0;i<elementSize();i++)
        {
            Object obj = get(i);
            if(null!=obj)
            {
                try
                {
                    if(obj instanceof docObject)
                    {
                        trnObjectIntf tb_e = ((docObject)obj).getTransElement(doc);
                        procTranElementsAdd(vtr,tb_e,doc);                    
                    }
                    else
                    {
                        procTranElementsAdd(vtr,doc.getPhrase(obj.toString(),null),doc);
                    }
                }
                catch(Exception exp)
                {
                    exp.printStackTrace();
                }
            }
        }
        return vtr;
    }
    public String getVLinkColor()
    {
        return vlink;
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
    public void setALinkColor(String str)
    {
        alink = str;
    }
    public void setBGColor(String str)
    {
        bgcolor = str;
    }
    public void setBackground(String str)
    {
        background = str;
    }
    public void setLinkColor(String str)
    {
        link = str;
    }
    public void setTextColor(String str)
    {
        text = str;
    }
    public void setVLinkColor(String str)
    {
        vlink = str;
    }
    /**
     * Only attributes that are non-null and not blank are written. The misc text defaults to ""
     * rather than null, so a space is still appended for it. Example: with bgcolor "white" only,
     * the tag is <BODY BGCOLOR="white"  > followed by CRLF. Values are not passed through
     * valueEncode.
     */
    public String toString()
    {
        int len = elementSize();
        String args = "";
        if(null!=background&&0<background.trim().length())
        {
            args += " BACKGROUND=\""+background+"\" ";
        }
        if(null!=bgcolor&&0<bgcolor.trim().length())
        {
            args += " BGCOLOR=\""+bgcolor+"\" ";
        }
        if(null!=text&&0<text.trim().length())
        {
            args += " TEXT=\""+text+"\" ";
        }
        if(null!=link&&0<link.trim().length())
        {
            args += " LINK=\""+link+"\" ";
        }
        if(null!=vlink&&0<vlink.trim().length())
        {
            args += " VLINK=\""+vlink+"\" ";
        }
        if(null!=alink&&0<alink.trim().length())
        {
            args += " ALINK=\""+alink+"\" ";
        }
        if(null!=this.getMiscArgString())
        {
            args += " "+this.getMiscArgString();
        }
        String html = "<BODY"+args+">"+"\r\n";
        for(int i=0;i<len;i++)
        {
            Object obj = get(i);
            if(null!=obj)
            {
                html+= obj.toString();
            }
        }
        html+="</BODY>"+"\r\n";
        return html;
    }
    /**
     * Empty defaults, which toString treats the same as null.
     */
    String alink ="";
    String background="";
    String bgcolor="";
    String link ="";
    String text = "";
    /**
     * Shared by every docBody; read and incremented only inside addTable's synchronized block.
     */
    static int createTblCounterForAddTable = 1;
    String vlink ="";
}
