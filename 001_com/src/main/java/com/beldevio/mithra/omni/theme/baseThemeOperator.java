package com.beldevio.mithra.omni.theme;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.wrapper.themeRequest;

/**
 * A portal theme: the parts of the page around and in the body. setPageOperator keeps the
 * operator in the session (__basicThemeOperator__) for the theme's own pages.
 */
public abstract class baseThemeOperator extends mthObject
{
    protected pageOperator pgop = null;
    protected adoConnection conn = null;

    public abstract docObjectIntf getBanner();

    public abstract docObjectIntf getBodyArgu();

    public abstract docObjectIntf getFootor();

    public abstract docObjectIntf getHeadMiscHtml();

    public abstract docObjectIntf getTitle();

    public abstract docObjectIntf procTable(baseModule mainModule);

    public void setConnectionObject(adoConnection conn)
    {
        this.conn = conn;
    }

    public void setPageOperator(pageOperator pgop)
    {
        this.pgop = pgop;
        if (null != pgop && null != pgop.getRequest())
        {
            new themeRequest(pgop.getRequest(), this);
        }
    }
}
