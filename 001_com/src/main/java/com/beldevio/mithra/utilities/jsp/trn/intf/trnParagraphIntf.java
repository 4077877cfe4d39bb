package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public interface trnParagraphIntf extends trnObjectIntf
{
    /**
     * A docVector adds its elements one by one; null is ignored.
     */
    public boolean add(Object obj);
    /**
     * An iText Element.ALIGN_* code.
     */
    public void setAlignment(int align);
    /**
     * Applies to what is added after it.
     */
    public void setFontSize(float size);
}
