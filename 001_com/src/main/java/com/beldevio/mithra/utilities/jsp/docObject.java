package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.beldevio.mithra.utilities.string.opString;

public class docObject extends docVector implements docObjectIntf
{
    public docObject()
    {
    }
    public docObject(Object obj)
    {        
        super();
        initialize(obj);                
    }
    /**
     * Adds src's children in order; src's attribute fields are not carried over and keep their
     * defaults.
     */
    public docObject(docObject src)
    {
        for(int i=0;i<src.elementSize();i++)
        {
            add(src.get(i));
        }
    }
    public synchronized void add(String obj)
    {
        add(toDocString(obj));
    }
    /**
     * Stops at the first add that returns false and returns false. An empty source returns true.
     */
    public synchronized boolean addAll(docObject vtr)
    {
        boolean retVal = true;
        for(int i=0;i<vtr.elementSize() && false != (retVal = add(vtr.get(i)));i++);
        return retVal;
    }
    /**
     * Null is ignored, any docObjectIntf is added as it is, and everything else is wrapped as a
     * docString of its text.
     */
    public synchronized void addObject(Object obj)
    {
        if(null==obj)
        {
            return;
        }
        if(obj instanceof docObjectIntf)
        {
            add((docObjectIntf)obj);
        }
        else if(obj instanceof String)
        {
            add(toDocString((String)obj));
        }
        else
        {
            add(toDocString(obj.toString()));
        }
    }
    public void appendTagCommentString(String str)
    {
        tagComment.append("<!-- "+str +" -->");
    }
    public String getBGColor()
    {
        return bgColor;
    }
    public String getCatpion()
    {
        return catpion;
    }
    public String getClassString()
    {
        return classString;
    }
    public boolean getDisableFlag()
    {
        return disableFlag;
    }
    public String getElementHeight()
    {
        return height;
    }
    public boolean getIsReadonlyFlag()
    {
        return isReadonly;
    }
    public String getMiscArgString()
    {
        return miscArgString;
    }
    public String getName()
    {
        return name;
    }
    public int getShowSize()
    {
        return showSize;
    }
    public String getStyle()
    {
        return style;
    }
    public String getTagCommentString()
    {
        return tagComment.toString();
    }
    public StringBuffer getTagCommentStringBuffer()
    {
        return this.tagComment;
    }
    /**
     * Example: name "f1" and style "x" give ` NAME="f1"  id="f1"  STYLE="x" `. HEIGHT and the misc
     * text are appended without surrounding spaces, so their spacing depends on what comes before
     * them and on the misc text itself. Values are not escaped here.
     */
    public String getTotalArgu()
    {
        String str_argu = "";
        String str_val = "";
        if(null!=(str_val=getName()) && 0<str_val.trim().length())
        {
            str_argu+=" NAME=\""+getName()+"\" ";
            str_argu+=" id=\""+getName()+"\" ";
        }
        if(null!=(str_val=getBGColor()) && 0<str_val.trim().length())
        {
            str_argu+=" BGCOLOR=\""+str_val+"\" ";
        }
        if(null!=(str_val=getClassString()) && 0<str_val.trim().length())
        {
            str_argu+=" CLASS=\""+str_val+"\" ";
        }
        if(null!=(str_val=getStyle()) && 0<str_val.trim().length())
        {
            str_argu+=" STYLE=\""+str_val+"\" ";
        }
        if(null!=(str_val=getElementHeight()) && 0<str_val.trim().length())
        {
            str_argu+="HEIGHT=\""+str_val+"\"";
        }
        if(null!=(str_val=getMiscArgString()) && 0<str_val.trim().length())
        {
            str_argu+=getMiscArgString();
        }
        if(true == getDisableFlag())
        {
            str_argu+=" DISABLED ";            
        }
        return str_argu;
    }
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        return null;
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
    /**
     * The order of the checks matters. trnElementIntf objects are added as they are. docObject
     * objects, which are also docVectors, are translated before the docVector branch is reached.
     * Any other docVector is flattened, its children recursing. Null input adds nothing, and the
     * target vector itself is returned.
     */
    public docObjectIntf procTranElementsAdd(docVector vtr,docObjectIntf obj,trnDocIntf doc) throws Exception
    {                
        if(null!=obj)
        {
            if(obj instanceof trnElementIntf)
            {
                vtr.add(obj);
            }
            else if(obj instanceof docObject)
            {
                vtr.add(((docObject)obj).getTransElement(doc));
            }
            else if(obj instanceof docVector)
            {
                docVector inner_vtr = (docVector)obj;
                for(int i=0;i<inner_vtr.elementSize();i++)
                {
                    docObjectIntf code = (docObjectIntf)inner_vtr.get(i);
                    if(null!=code)
                    {
                        if(code instanceof trnElementIntf)
                        {
                            procTranElementsAdd(vtr,code,doc);
                        }
                        else if(code instanceof docObject)
                        {
                            procTranElementsAdd(vtr,((docObject)code).getTransElement(doc),doc);
                        }
                        else
                        {
                            vtr.add(doc.getPhrase(code.toString()));
                        }
                    }
                }
            }
            else if(obj instanceof docObjectIntf)
            {
                procTranElementsAdd(vtr,((docObject)obj).getTransElement(doc),doc);
            }
            else if(null!=obj)
            {
                vtr.add(doc.getPhrase(obj.toString()));
            }
        }
        return vtr;
    }
    public void setBGColor(String str)
    {
        bgColor = str;
    }
    public void setCatpion(String str)
    {
        catpion = str;
    }
    public void setClassString(String str)
    {
        classString = str;
    }
    public void setDisable(boolean dis)
    {
        disableFlag = dis;
    }
    public void setElementHeight(String str)
    {
        height = str;
    }
    public void setIsReadonlyFlag(boolean str)
    {
        isReadonly = str;
    }
    public void setMiscArgString(String str)
    {
        miscArgString = str;
    }
    public void setName(String str)
    {
        name = str;
    }
    public void setShowSize(int size)
    {
        showSize = size;
    }
    public void setStyle(String str)
    {
        style = str;
    }
    /**
     * Replaces all accumulated tag comments with the single "<!-- str -->".
     */
    public void setTagCommentString(String str)
    {        
        tagComment=null;
        tagComment = new StringBuffer();
        appendTagCommentString(str);
    }    
    public boolean showCaption()
    {
        return false;
    }
    /**
     * Any object that is not a docObject, including other docObjectIntf types, is wrapped as a
     * docString of its toString().
     */
    public static docObject toDocObject(Object src_str)
    {
        if(src_str instanceof docObject)
        {
            return (docObject)src_str;
        }
        else
        {
            return new docString(src_str.toString());
        }
    }
    public static docString toDocString(String src_str)
    {

        docString doc_str = new docString(src_str);
        return doc_str;
    }
    /**
     * "&" is escaped before the quote so that the produced "&quot;" is not turned into
     * "&amp;quot;". Example: a"&b becomes a&quot;&amp;b. Angle brackets are left as they are.
     */
    public String valueEncode(String value)
    {        
        try
        {
            value = opString.replaceAll(value, "&", "&amp;");
            value = opString.replaceAll(value, "\"", "&quot;");
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
        return value;
    }
    /**
     * String attributes default to "", which getTotalArgu skips just as it skips null.
     */
    String bgColor="";
    String catpion = "";
    String classString ="";
    boolean disableFlag = false;
    String height = "";
    boolean isReadonly = false;
    String miscArgString ="";
    String name = "";
    int showSize = 1;
    String style="";
    StringBuffer tagComment = new StringBuffer();
}
