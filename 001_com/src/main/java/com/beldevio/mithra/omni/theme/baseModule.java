package com.beldevio.mithra.omni.theme;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;

/**
 * A part of a portal page: toString gives its markup. The page operator is set before rendering.
 */
public abstract class baseModule extends mthObject
{
    protected pageOperator modPgop = null;

    /**
     * The text one record shows for field.
     */
    public String getValue(adoResultSet as, String field) throws Exception
    {
        return as.getString(field);
    }

    public void setPageOperator(pageOperator pgop)
    {
        modPgop = pgop;
    }
}
