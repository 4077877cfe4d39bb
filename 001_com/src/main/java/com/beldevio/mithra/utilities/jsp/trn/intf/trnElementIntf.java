package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

/**
 * A single translated element (phrase, paragraph, table, cell or image), added as it is.
 */
public interface trnElementIntf extends trnObjectIntf
{
}
