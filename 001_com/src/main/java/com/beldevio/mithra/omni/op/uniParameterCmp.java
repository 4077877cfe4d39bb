/*
 * Provides parameter-style add, get, set and remove calls by passing every item to one objectMap,
 * so integer and string parameters share a single name space. Items added through addArgu get the
 * request area, while setters and getters that create items use objectMap's session area. Because
 * names are shared, getting a name as the other type converts the item and replaces its value with
 * the default.
 */
package com.beldevio.mithra.omni.op;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

public class uniParameterCmp extends mthObject
{
    /**
     * The single store for both kinds: a name holds either an int or a string, never both.
     */
    objectMap objMap = new objectMap();
    String prefixStr = "";

    /**
     * A name listed in both arrays stays a string, because the second add for that name is
     * ignored.
     */
    public void addArgu(String[] strs, String[] ints)
    {
        for (int i = 0; i < strs.length; i++)
        {
            addStrigArgu(strs[i]);
        }
        for (int i = 0; i < ints.length; i++)
        {
            addIntArgu(ints[i]);

        }
    }

    public void addArgu(String name, int defVal)
    {
        objMap.add(name, defVal, objectMap.objArea.request);
    }

    public void addArgu(String name, String defVal)
    {
        objMap.add(name, defVal, objectMap.objArea.request);
    }

    public void addIntArgu(String name)
    {
        addArgu(name, 0);
    }

    public void addStrigArgu(String name)
    {
        addArgu(name, "");
    }

    public boolean containIntArgu(String name)
    {
        // Tests the name only, not the type, so it is also true for a string item;
        // containStringArgu behaves the same way.
        return objMap.exists(name);
    }

    public boolean containObject(String name)
    {
        return objMap.exists(name);
    }

    public boolean containStringArgu(String name)
    {
        return objMap.exists(name);
    }

    public int getArea(String name)
    {
        return objMap.getArea(name);
    }

    public String[] getIntNames()
    {
        return objMap.getNames(objectMap.objType.t_int);
    }

    public int getIntValue(String name)
    {
        return getIntValue(name, 0);
    }

    public int getIntValue(String name, int defVal)
    {
        return objMap.getInt(name, defVal);
    }

    public String getPrefixString()
    {
        return prefixStr;
    }

    public String getStrValue(String name)
    {
        return getStrValue(name, "");
    }

    public String getStrValue(String name, boolean decodeFlag)
    {
        String ret = getStrValue(name, "");
        if (true == decodeFlag)
        {
            // Decoding happens after the lookup, so a missing name adds an empty string item and
            // "" is decoded.
            ret = opString.urlDecode(ret);
        }

        return ret;
    }

    public String getStrValue(String name, String defVal)
    {
        return objMap.getString(name, defVal);
    }

    public String[] getStringNames()
    {
        return objMap.getNames(objectMap.objType.t_string);
    }

    public int getType(String name)
    {
        return objMap.getType(name);
    }

    public boolean removeValue(String name)
    {
        // t_empty makes objectMap remove the item regardless of its type.
        return objMap.remove(name, objectMap.objType.t_empty);
    }

    public int setArea(String name, int area)
    {
        return objMap.setArea(name, area);
    }

    public void setIntArgu(String name, int val)
    {
        objMap.put(name, val);
    }

    public void setPrefixString(String pfix)
    {
        prefixStr = pfix;
    }

    public void setStrArgu(String name, String val)
    {
        objMap.put(name, val);
    }

    /**
     * convert a string to integer object.
     * 
     * @param fstr
     *        String
     * @return Integer
     */
    public static Integer toInteger(String fstr)
    {
        // Null, blank or unparsable text gives 0, and parse errors are reported to mthSysMsg; " 8
        // " gives 8.
        Integer intv = null;
        if (null != fstr)
        {
            if (fstr.trim().length() > 0)
            {
                try
                {
                    intv = Integer.valueOf(fstr.trim());
                }
                catch (Exception exp)
                {
                    mthSysMsg.addExceptionNotifyMessage(exp);
                }
            }
        }

        return (null == intv) ? new Integer(0) : intv;
    }

}
