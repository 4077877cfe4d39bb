/*
 * A translated table row to which cells are added one at a time.
 */
package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public interface trnTableRowIntf extends trnObjectIntf
{
    public void addTableElement(trnTableElementIntf cell) throws Exception;
}
