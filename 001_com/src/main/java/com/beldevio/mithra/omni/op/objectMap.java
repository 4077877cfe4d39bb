/*
 * Stores named int or string values in one hash table, each wrapped in an objDescript that records
 * a type tag and an area code. The typed getters create a missing item with the default. If an
 * existing item holds the other type, they retype it and replace its value with that default, so a
 * read can overwrite data. put updates an item in place or creates a session-area item, and
 * getNames and remove can filter items by type.
 */
package com.beldevio.mithra.omni.op;

import com.beldevio.mithra.system.mthObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class objectMap extends mthObject
{
    /**
     * The key is the item name and the value its objDescript. Hashtable rejects null keys, so a
     * null name throws NullPointerException on lookup or insert.
     */
    private Hashtable objTbl = new Hashtable();

    public void add(String name, String val, int valArea)
    {
        // add never replaces an existing item, even one of a different type; put is the way to
        // change a value.
        if (true == exists(name))
        {
            return;
        }
        objectMap.objDescript od = new objectMap.objDescript(valArea, name, val);
        objTbl.put(od.name, od);
    }

    public void add(String name, int val, int valArea)
    {
        if (true == exists(name))
        {
            return;
        }
        objectMap.objDescript od = new objectMap.objDescript(valArea, name, val);
        objTbl.put(od.name, od);
    }

    public boolean exists(String name)
    {
        return objTbl.containsKey(name);
    }

    public int getArea(String name)
    {
        if (false == exists(name))
        {
            // A missing name reports global (0), the same code a stored global item returns.
            // Callers that need to tell them apart must call exists first.
            return objectMap.objArea.global;
        }
        objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);

        return od.area;
    }

    public int getInt(String name, int defVal)
    {
        boolean addFlag = false;
        if (false == exists(name))
        {
            add(name, defVal, objectMap.objArea.session);
        }

        objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);
        if (null == od)
        {
            return defVal;
        }
        // For example, after put("n","abc"), getInt("n",7) turns the item into int 7 and returns
        // 7; the string is lost.
        if (objectMap.objType.t_int != od.type)
        {
            od.type = objectMap.objType.t_int;
            od.val = new Integer(defVal);
        }

        return ((Integer) od.val).intValue();
    }

    /**
     * get the names of all items of the given type (empty items included).
     * 
     * @param type
     *        integer
     * @return String[] array of result.
     */
    public String[] getNames(int type)
    {
        Vector vtr = new Vector();
        Enumeration enumeration = objTbl.keys();

        while (enumeration.hasMoreElements())
        {
            String name = (String) enumeration.nextElement();
            objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);

            // The result follows Hashtable enumeration order, not insertion order.
            if (od.type != objectMap.objType.t_empty && od.type != type)
            {
                continue;
            }

            vtr.add(name);
        }

        String strAry[] = new String[vtr.size()];
        for (int i = 0; i < vtr.size(); i++)
        {
            strAry[i] = (String) vtr.get(i);
        }

        return strAry;
    }

    public String getString(String name, String defVal)
    {
        boolean addFlag = false;
        if (false == exists(name))
        {
            add(name, defVal, objectMap.objArea.session);
        }

        objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);
        if (null == od)
        {
            return defVal;
        }

        if (objectMap.objType.t_string != od.type)
        {
            od.type = objectMap.objType.t_string;
            od.val = defVal;
        }

        // A string item set with null yields defVal instead of null.
        return (null == od.val) ? defVal : (String) od.val;
    }

    public int getType(String name)
    {
        if (false == exists(name))
        {
            return objectMap.objType.t_empty;
        }
        objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);

        return od.type;
    }

    /**
     * put value to the item with [name]; if it does not exist, a new map item is created. value type will process auto.
     * 
     * @param name String
     * @param val String
     */
    public void put(String name, String val)
    {
        if (true == exists(name))
        {
            objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);
            od.set(val);
        }
        else
        {
            this.add(name, val, objectMap.objArea.session);
        }
    }

    /**
     * put value to the item with [name]; if it does not exist, a new map item is created. value type will process auto.
     * 
     * @param name String
     * @param val integer
     */
    public void put(String name, int val)
    {
        if (true == exists(name))
        {
            objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);
            od.set(val);
        }
        else
        {
            add(name, val, objectMap.objArea.session);
        }
    }

    public boolean remove(String name, int type)
    {
        if (false == exists(name))
        {
            return false;
        }

        objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);
        // Passing t_empty removes the item whatever its type. Any other type must match the stored
        // one, or nothing is removed.
        if (type != objectMap.objType.t_empty && type != od.type)
        {
            return false;
        }

        this.objTbl.remove(name);

        return true;
    }

    public int setArea(String name, int area)
    {
        // A missing name returns global (0) and no item is created.
        if (false == exists(name))
        {
            return objectMap.objArea.global;
        }
        objectMap.objDescript od = (objectMap.objDescript) objTbl.get(name);
        od.area = area;

        return od.area;
    }

    public static class objArea
    {
        public final static int global = 0;
        public final static int local = 1;
        public final static int request = 2;
        /**
         * request and session share the value 2, so getArea cannot tell items added with either
         * code apart.
         */
        public final static int session = 2;
    }

    /**
     * Holds one item. Each set call assigns value and type together, so the type tag matches the
     * value written.
     */
    public static class objDescript
    {
        public static final int NuD_Area_Local = 1;
        public static final int NuD_Area_Session = 2;
        public int area = 0;
        public String name = "";
        public int type = objectMap.objType.t_empty;
        public Object val = null;

        public void set(String _val)
        {
            set(_val, objectMap.objType.t_string);
        }

        public void set(int _val)
        {
            set(new Integer(_val), objectMap.objType.t_int);
        }

        public void set(Object _val, int _type)
        {
            // Nothing checks that _val matches _type; the typed getters cast val according to
            // type.
            val = _val;
            type = _type;
        }

        objDescript(int _area, String _name, String _val)
        {
            area = _area;
            name = _name;
            set(_val);
        }

        objDescript(int _area, String _name, int _val)
        {
            area = _area;
            name = _name;
            set(new Integer(_val), objectMap.objType.t_int);
        }

        /**
         * This is the only constructor that takes an explicit type tag, for values other than int
         * or string.
         */
        objDescript(int _type, int _area, String _name, Object _val)
        {
            area = _area;
            name = _name;
            set(_val, _type);
        }
    }

    public static class objType
    {
        public final static int t_empty = 0;
        public final static int t_int = 1;
        public final static int t_string = 2;
        public final static int t_object = 3;
    }
}
