package com.beldevio.mithra.utilities.jsp.trn;

import com.beldevio.mithra.utilities.jsp.docObjectIntf;

/**
 * An object translated from a docObject for another output form (PDF), so it can sit in a
 * docVector beside the document objects.
 */
public interface trnObjectIntf extends docObjectIntf
{
}
