/*
 * Declares an empty subclass of mthObject that adds no members of its own.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.system.mthObject;

public class jspXmlUtility extends mthObject
{
}
