/*
 * Scaling operations on a translated image, by absolute size or by percent.
 */
package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public interface trnImageIntf extends trnObjectIntf
{
    public void scaleAbsoluteHeight(float hei);
    public void scaleAbsoluteWidth(float wid);
    public void scalePercent(float percent);
}
