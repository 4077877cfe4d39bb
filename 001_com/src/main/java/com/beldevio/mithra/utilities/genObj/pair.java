/*
 * Holds two arbitrary objects in public fields; both stay null with the no-argument constructor.
 */
package com.beldevio.mithra.utilities.genObj;

import com.beldevio.mithra.system.mthObject;

public class pair extends mthObject 
{
    public pair(Object f,Object s)
    {
        first = f;
        second = s;
    }
    public pair()
    {
    }
    public Object first = null;
    public Object second = null;
}
