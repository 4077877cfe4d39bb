/*
 * Marks document objects and supplies three shared integer alignment codes: one, two and three.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.intf.mthObjectIntf;

public interface docObjectIntf extends mthObjectIntf {
    static final public int mthAlign_Certer = 1;
    static final public int mthAlign_Left = 2;
    static final public int mthAlign_Right = 3;
}
