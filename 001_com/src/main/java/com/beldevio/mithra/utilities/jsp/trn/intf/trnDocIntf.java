package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

/**
 * The translated document: it makes the elements that the docObjects translate into.
 */
public interface trnDocIntf extends trnObjectIntf
{
    public trnImageIntf getImage(String src) throws Exception;
    public trnParagraphIntf getParagraph() throws Exception;
    public Object getParagraph(String str) throws Exception;
    public docObjectIntf getPhrase(String str) throws Exception;
    /**
     * fnt may be null for the default font.
     */
    public trnObjectIntf getPhrase(String str, Object fnt) throws Exception;
    public trnTableIntf getTable(int cols) throws Exception;
    public trnTableElementIntf getTableElement() throws Exception;
    public trnTableRowIntf getTableRow() throws Exception;
    public void newPage() throws Exception;
}
