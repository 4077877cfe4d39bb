/*
 * Marker type for translated fonts; it declares no methods.
 */
package com.beldevio.mithra.utilities.jsp.trn.intf;

import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public interface trnFontIntf extends trnObjectIntf
{
}
