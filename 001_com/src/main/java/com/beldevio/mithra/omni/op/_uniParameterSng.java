/*
 * Keeps named integer and string parameters with defaults, each kind in its own sorted map for
 * values plus a vector that records names in the order they were first added. Adders ignore a name
 * that is already present, setters overwrite or add, and getters add a missing name with the given
 * default before returning it, so reading also registers parameters. Removal updates both the map
 * and the vector so the two stay in step.
 */
package com.beldevio.mithra.omni.op;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

import java.util.TreeMap;
import java.util.Vector;

public class _uniParameterSng extends mthObject
{
    /**
     * Integer parameter names in insertion order; getIntNames returns this order, while intMap is
     * sorted by name.
     */
    private Vector intVtr;
    private Vector strVtr = new Vector();
    private TreeMap strMap;
    private TreeMap intMap;
    /**
     * Only the prefix accessors read or replace this value; nothing else in this class uses it.
     */
    String prefixStr;

    public _uniParameterSng()
    {
        intVtr = new Vector();
        strMap = new TreeMap();
        intMap = new TreeMap();
        prefixStr = "";
    }

    public void addArgu(String name, int defVal)
    {
        // The first definition wins: a second addArgu with the same name leaves the stored default
        // unchanged.
        if (true == containIntArgu(name))
        {
            return;
        }
        intVtr.add(name);
        intMap.put(name, new Integer(defVal));
    }

    public void addArgu(String name, String defVal)
    {

        if (true == containStringArgu(name))
        {
            return;
        }
        strVtr.add(name);
        strMap.put(name, defVal);
    }

    /**
     * String names are registered first, then integer names, with defaults "" and 0. A name may
     * appear in both kinds because they use separate maps.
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
        return intMap.containsKey(name);
    }

    public boolean containStringArgu(String name)
    {
        return strMap.containsKey(name);
    }

    public String[] getIntNames()
    {
        Object ary[] = intVtr.toArray();
        int len = ary.length;
        String strAry[] = null;
        strAry = new String[len];
        for (int i = 0; i < len; i++)
        {
            strAry[i] = (String) ary[i];
        }

        return strAry;
    }

    public int getIntValue(String name, int defVal)
    {
        Integer intv = null;
        // A missing name is registered with defVal and defVal is returned. For example,
        // getIntValue("page", 1) on an empty object stores page=1 and returns 1.
        if (false == intMap.containsKey(name))
        {
            addArgu(name, defVal);
        }
        else
        {
            intv = (Integer) intMap.get(name);
        }

        return (null == intv) ? defVal : intv.intValue();
    }

    public int getIntValue(String name)
    {
        return getIntValue(name, 0);
    }

    public String getPrefixString()
    {
        return prefixStr;
    }

    public String getStrValue(String name, String defVal)
    {
        String str = "";
        if (false == strMap.containsKey(name))
        {
            addArgu(name, defVal);
            str = defVal;
        }
        else
        {
            str = (String) strMap.get(name);
        }

        // A stored null, which addArgu or setStrArgu can store, is returned as "" rather than
        // null.
        return (null == str) ? "" : str;
    }

    public String getStrValue(String name)
    {
        return getStrValue(name, "");
    }

    public String[] getStringNames()
    {
        Object ary[] = strVtr.toArray();
        int len = ary.length;
        String strAry[] = null;
        strAry = new String[len];
        for (int i = 0; i < len; i++)
        {
            strAry[i] = (String) ary[i];
        }

        return strAry;
    }

    public boolean removeIntValue(String name)
    {
        boolean flag = intMap.containsKey(name);
        if (true == flag)
        {
            intMap.remove(name);
            // Vector.remove(Object) drops the first equal name. The adders never store duplicates,
            // so that is the only copy.
            intVtr.remove(name);
        }

        return flag;
    }

    public boolean removeStringValue(String name)
    {
        boolean flag = strMap.containsKey(name);
        if (true == flag)
        {
            strMap.remove(name);
            strVtr.remove(name);
        }

        return flag;
    }

    public void setIntArgu(String name, int val)
    {
        if (true == containIntArgu(name))
        {
            // Only the map changes here, so the name keeps its original position in intVtr.
            intMap.remove(name);
            intMap.put(name, new Integer(val));
        }
        else
        {
            addArgu(name, val);
        }
    }

    public void setPrefixString(String pfix)
    {
        prefixStr = pfix;
    }

    public void setStrArgu(String name, String val)
    {
        if (true == containStringArgu(name))
        {
            strMap.remove(name);
            strMap.put(name, val);
        }
        else
        {
            addArgu(name, val);
        }
    }

    /**
     * Trims and parses the text. Null, blank or non-numeric input yields 0, and a parse failure is
     * also reported to mthSysMsg. For example, " 42 " gives 42 and "4x" gives 0.
     */
    public static Integer toInteger(String fstr)
    {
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
