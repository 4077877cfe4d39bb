package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.lowagie.text.DocumentException;

public interface trnTableIntf extends trnObjectIntf
{
    public void addElement(trnTableElementIntf cell) throws Exception;
    /**
     * The border width; 0 or less turns the border off.
     */
    public void setBorder(int wid);
    public void setCellPadding(int val);
    /**
     * The cell spacing.
     */
    public void setCellWidth(int val);
    /**
     * Relative column widths, one per column.
     */
    public void setTableWidths(float[] wids) throws DocumentException;
    public void setWidthPercentage(int percent);
}
