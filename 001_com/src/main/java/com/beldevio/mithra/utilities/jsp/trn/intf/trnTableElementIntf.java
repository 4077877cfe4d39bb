package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

/**
 * A table cell.
 */
public interface trnTableElementIntf extends trnObjectIntf
{
    public boolean getEmptyFlag();
    /**
     * 0 turns the border off.
     */
    public void setBorder(int val);
    public void setColSpan(int val);
    public void setEmptyFlag(boolean flag);
    /**
     * Adds a translated element, each element of a docVector, or the text of anything else.
     */
    public void setValue(Object val) throws Exception;
}
