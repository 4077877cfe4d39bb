package com.beldevio.mithra.utilities.jsp.util;

import com.beldevio.mithra.utilities.jsp.tblBase;

/**
 * Table data element operator, built on tblBase.
 */
public class tblTDOpr extends tblBase
{
}
