package com.beldevio.mithra.utilities.jsp.trn;

import com.beldevio.mithra.utilities.jsp.util.docVector;

/**
 * A list of translated elements; the document adds them one by one, in order.
 */
public class trnElementVector extends docVector implements trnObjectIntf
{
}
