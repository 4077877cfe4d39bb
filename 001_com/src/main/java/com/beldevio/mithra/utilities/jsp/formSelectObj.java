/*
 * Builds an HTML selection control from a selection string. Its first character picks a drop-down,
 * radio buttons, radio buttons with line breaks, a text field that opens a query-builder dialog,
 * or a class-supplied list. Options come from an inline "label:value;..." string or from a
 * selectIntf class, as a map of parallel "label" and "value" Vectors. toString calls getParseing,
 * which sets typeFlag before the mode checks read it. A static vtrMap, shared by all instances and
 * emptied by clearCache, stores label/value Vector pairs by key.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.system.cache.mthCache;
import com.beldevio.mithra.system.cache.mthCacheIntf;
import com.beldevio.mithra.utilities.jsp.intf.selectIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

public class formSelectObj extends formObj implements mthCacheIntf
{
    /**
     * Bits of typeFlag: radio emits radio inputs instead of OPTION tags, vect adds <BR/> after
     * each entry, and text replaces the whole control and masks the other two bits.
     */
    public static final int MthD_radioFlag				= 1;
    public static final int MthD_vectFlag 				= 2;
    public static final int MthD_textFlag 				= 4;


    int dsize = -1;
    public String modalDialogArg3  = "top=200,left=200,scrollbars=yes,resizable=yes,height=600,width=600,status=yes,toolbar=no,menubar=no,location=no";
    String selectStr = "";
    int typeFlag = 0; //bit 0 ==radio type.
    static private TreeMap vtrMap = new TreeMap();

    /**
     * Registers one instance with mthCache under this class's name; that instance's clearCache
     * empties the static map.
     */
    static
    {
        formSelectObj fso = new formSelectObj();
        mthCache.addCacheObject(fso.getClass().getName(),fso);
    }


    public formSelectObj()
    {
    }
    /**
     * The first pair stored for a key stays; later calls with the same key change nothing. Each
     * stored value is a two-element Vector, labels first.
     */
    static public void addVtrMap(String sql, java.util.Vector lbl,java.util.Vector val)
    {
        Vector dvtr = null;
        if(true == vtrMap.containsKey(sql))
        {
            return;
        }
        dvtr = new Vector();
        dvtr.add(lbl);
        dvtr.add(val);
        vtrMap.put(sql, dvtr);
    }
    public void clearCache() throws Exception
    {
        vtrMap.clear();
    }
    /**
     * Example: "Yes:Y;No:N;bad" gives labels [Yes, No] and values [Y, N]. The piece with no colon
     * is dropped, empty pieces vanish because StringTokenizer skips repeated delimiters, and text
     * after a second colon is ignored.
     */
    public Map getDefaultOptionString(String selStr)
    {
        String optStr  ="";

        StringTokenizer parser = new StringTokenizer(selStr, ";");
        HashMap vmap = new HashMap();
        java.util.Vector lblVtr = new java.util.Vector();
        java.util.Vector valVtr = new java.util.Vector();
        vmap.put("label",lblVtr);
        vmap.put("value",valVtr);
        while (parser.hasMoreTokens())
        {
            String tok = parser.nextToken();
            StringTokenizer sparser = new StringTokenizer(tok, ":");
            if (false == sparser.hasMoreTokens())
            {
                continue;
            }
            String lbl = (String)sparser.nextToken();

            if (false == sparser.hasMoreTokens())
            {
                continue;
            }
            String val = sparser.nextToken();
            String selectedStr = "";



            lblVtr.add(lbl);
            valVtr.add(val);
         }
        return vmap;
    }
    public int getDisplaySize()
    {
        return dsize;
    }

    /**
     * "?*key" reaches getValusMapFromClass with the star kept, and that method resolves the key
     * through the environment properties.
     */
    protected Map getMapFromSelectStr(String selStr) throws Exception
    {
// a string starts with a question mark ('?') is considered as a class name.
 		return false == selStr.startsWith("?") ? getDefaultOptionString(selStr): getValusMapFromClass(selStr.substring(1));
    }
    /**
     * Returns the inner markup, or the whole text input in '#' mode. A null selection string or
     * any exception, which is printed, gives an empty string.
     */
    public String getParseing()
    {
        String optStr ="";
        String selStr = getSelectStr();
        if(null == selStr)
        {
            return optStr;
        }
        Map vmap= null;
        try
        {
// a string starts with a hash ('#') is shown as a text input that opens the query builder dialog.
        	 if(true == selStr.startsWith("#"))
		        {
		        	this.typeFlag = MthD_textFlag;	// make the text type.
		            String objArgu = objArguString();
		            selStr = selStr.substring(1);
        
                    // Only the text after '#' is URL-encoded, in big5, and passed along with the
                    // form name. Double-clicking the field opens the dialog.
                    String jscriptStr = 
							"window.showModalDialog('./maSelQryContBuilder.sv?frmName='+this.form.name+'&selStr="+URLEncoder.encode(selStr,"big5")+"',"+
							" this.form,'"+modalDialogArg3+"');";
		            String selectedStr = "ondblclick=\""+ jscriptStr + "\"";
		            optStr ="<INPUT type=\"TEXT\" "+objArgu+" "
		                +"VALUE=\""+valueEncode(value) +"\" \n "+selectedStr  +" />\n";
		            return optStr;
		        }
// a string starts with an at sign ('@') is considered as a usage for 'tblSelect'.
            if(true == selStr.startsWith("@"))
            {
                typeFlag=0x00;
            	// The selection string is not passed on; the class receives this object through
            	// getSelectMap. The default class name is used when no environment properties are
            	// loaded or the key is missing.
            	vmap = getValusMapFromClass(null != jspInitInformation.envirProps ? jspInitInformation.envirProps.getProperty("mth.system.tblSelectClassName","com.beldevio.mithra.utilities.jsp.intf.tblSelect") : "com.beldevio.mithra.utilities.jsp.intf.tblSelect"); 
            }

// a string starts with a caret ('^') is shown as radio buttons, one per line.
            else if(true == selStr.startsWith("^"))
            {
                selStr = selStr.substring(1);
                typeFlag=MthD_radioFlag | MthD_vectFlag ;
                vmap = getMapFromSelectStr(selStr);
            }

// a string starts with a less-than sign ('<') is considered as radio button.
            else if(true == selStr.startsWith("<"))
            {
                // radio button
                selStr = selStr.substring(1);
                typeFlag =  MthD_radioFlag ;
                vmap = getMapFromSelectStr(selStr);
            }
            else
            {
                // drop down select.
                typeFlag=0x00;
                vmap = getMapFromSelectStr(selStr);
            }




            if(null != vmap)
            {
                optStr = getSelectObjectsString(vmap);
            }


        }
        catch(Exception exp)
        {
            vmap = null;
            exp.printStackTrace();
        }
        return optStr;
    }
    /**
     * Labels and values pair by index, so the value Vector must be at least as long as the label
     * Vector; entries with null parts are skipped. A null value field becomes "" first. With value
     * "N" and options Y and N, only the second gets SELECTED, or CHECKED in radio mode; the
     * comparison is made after trimming.
     */
    protected String getSelectObjectsString(Map vmap)
    {
        String optStr ="";
        java.util.Vector lblVtr = (java.util.Vector)vmap.get("label");
        java.util.Vector valVtr = (java.util.Vector)vmap.get("value");
        if(null == lblVtr || null == valVtr)
        {
            return optStr;
        }
        String objArgu = objArguString();
        for (int i = 0; i < lblVtr.size(); i++)
        {
            String lbl = (String)lblVtr.get(i);
            String val = (String)valVtr.get(i);
            if (( null == lbl|| null == val ) || (null == val && null == value))
            {
                continue;
            }

            String selectedStr = "";
            if(null == value)
            {
                value = "";
            }

            if (val.trim().equals(this.value.trim()))
            {
                selectedStr = isRadio() == false ? " SELECTED " : " CHECKED ";
            }
            // All radio inputs reuse objArgu, so they share one id and NAME, which groups them.
            optStr +=
                (false == isRadio() ? "<OPTION  " : "<INPUT type=\"radio\" "+objArgu+" ")
                +"VALUE=\""+valueEncode(val)+"\" "
                +selectedStr
                +(false == isRadio() ? " >"+valueEncode(lbl)+"</OPTION>" :" />"+valueEncode(lbl))
                + (isVectSelect() ? "<BR/>" : "")
                +"\r\n" ;
        }
        return optStr;
    }

    public String getSelectStr()
    {
        return selectStr;
    }
    public trnObjectIntf getTransElement(trnDocIntf doc)
    {
        try
        {
        	return doc.getPhrase(getValue(),null);
        }
       	catch(Exception exp)
        {
        }
        return null;
    }
    /**
     * A leading '*' makes the rest a key into jspInitInformation.envirProps. Its value, or the key
     * itself if absent, becomes the class name to retry. This path needs envirProps loaded.
     */
    public Map getValusMapFromClass(String className) throws Exception
    {
        Map vmap = null;
		if(true == className.startsWith("*"))
		{
			className = className.substring(1);
			className = jspInitInformation.envirProps.getProperty(className, className);
			vmap = getValusMapFromClass(className);
		}
		else
		{
				// An unknown class name propagates ClassNotFoundException to the caller. Failures
				// creating the instance are printed and give null, as does a class that does not
				// implement selectIntf.
				Class cls = Class.forName(className);
				try
				{
					if(null != cls)
					{
						Object obj = cls.newInstance();
						if(null != obj && obj instanceof selectIntf)
						{
							selectIntf si = (selectIntf) obj;
							vmap = si.getSelectMap(uniPar,selConn,this);
						}
					}
				}
				catch(Exception exp){exp.printStackTrace();}
		}
        return vmap;
    }

    static public Vector getVtrMap(String sql)
    {
        Vector dvtr = null;

        if(false == vtrMap.containsKey(sql))
        {
            return null;
        }
        dvtr = (Vector) vtrMap.get(sql);
        return dvtr;
    }
    public boolean isRadio()
    {
        // When the text flag is set, this method and isVectSelect report false whatever other bits
        // are set.
        return (true == isText()) ? false: (typeFlag & MthD_radioFlag) > 0;
    }


    public boolean isText()
    {
    	return (typeFlag & MthD_textFlag) > 0;
    }
    public boolean isVectSelect()
    {
        return (true == isText()) ? false:(typeFlag &  MthD_vectFlag) > 0;
    }
    /**
     * id and NAME both come from name. CLASS and STYLE appear only when non-empty, and the misc
     * string follows with no separator.
     */
    public String objArguString()
    {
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

        return  " id=\""+name+"\" "
                +" NAME=\"" + name + "\" "
                + " "+classString + " " + styleString
                +miscString  ;
    }
    public void setDisplaySize(int size)
    {
        this.dsize = size;
    }
    public void setSelectStr(String str)
    {
        selectStr = str;
    }
    /**
     * Drop-down mode wraps the options in SELECT, adding disabled when read-only, plus a trailing
     * option whose value is one space. Radio output is returned as is, so read-only does not reach
     * radio buttons.
     */
    public String toString()
    {
        String objStr  ="";
        String optStr = getParseing();
	    if(isText() )
	    	objStr = optStr;
	    else
	    {
	        String flag = "";
	        if(true == this.getIsReadonlyFlag())
	        {
	            flag+=" disabled ";
	        }


	        String objArgu = objArguString();

	        objStr =
					  ( false == isRadio() ?
            "\n<SELECT "+objArgu+" "+flag+" >\n"+optStr+"<OPTION VALUE=\" \"></OPTION>"+""
                        +"\n</SELECT>\r\n" :optStr+"\r\n") ;
    	}

        return objStr;
    }

}
