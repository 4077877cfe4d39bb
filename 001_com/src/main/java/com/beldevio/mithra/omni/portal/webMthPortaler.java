/*
 * Builds a portal page by choosing a theme operator and a main module in initialize, then passing
 * each page-section request to that theme operator. initialize must run before the section
 * getters. It opens the database connection and picks the operator class from the "className"
 * request argument, the "themeOprCls" environment property or the normal theme. It then resolves
 * the main module from the "module" argument or the "portalMain" property, and finallize closes
 * the connection obtained here.
 */
package com.beldevio.mithra.omni.portal;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.theme.baseModule;
import com.beldevio.mithra.omni.theme.baseThemeOperator;
import com.beldevio.mithra.omni.theme.iFrameModule;
import com.beldevio.mithra.omni.theme.normalThemeOperator;
import com.beldevio.mithra.omni.theme.urlModule;
import com.beldevio.mithra.system.systemFlag;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;

/**
 * WebMTH portal builds a portal page from a theme operator and a main module.
 */
public class webMthPortaler extends webPortaler
{
    pageOperator pgop = null;
    baseThemeOperator mainOperator = null;
    baseModule mainModule = null;
    String tblConnectionString = null;
    /**
     * Set by constructDbSetting, shared with the theme operator, and closed by finallize.
     */
    adoConnection portalConn = null;

    public webMthPortaler(pageOperator pgop)
    {
        this.pgop = pgop;
    }

    public void constructDbSetting()
    {
        // Prefers the connection named "web" and falls back to the page operator's default
        // connection.
        portalConn = pgop.getConnection("web");
        if (null == portalConn)
        {
            portalConn = pgop.getConnection();
        }
    }

    public void finallize()
    {
        try
        {
            // If constructDbSetting never ran, portalConn is null; the resulting
            // NullPointerException is caught and printed like any other close failure.
            portalConn.close();
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    public docObjectIntf getBodyArgument() throws NullPointerException
    {
        // Null only before initialize, because initialize always ends with an operator set.
        if (null == mainOperator)
        {
            throw new NullPointerException("object is empty");
        }

        return mainOperator.getBodyArgu();
    }

    public adoConnection getConnectionObject()
    {
        return portalConn;
    }

    public docObjectIntf getContent() throws NullPointerException
    {
        if (null == mainOperator)
        {
            throw new NullPointerException("object is empty");
        }

        // mainModule is null when no module reference was resolved, and the operator receives it
        // as is.
        return mainOperator.procTable(mainModule);
    }

    public docObjectIntf getFootor() throws NullPointerException
    {
        if (null == mainOperator)
        {
            throw new NullPointerException("object is empty");
        }

        return mainOperator.getFootor();
    }

    public docObjectIntf getMisc() throws NullPointerException
    {
        if (null == mainOperator)
        {
            throw new NullPointerException("object is empty");
        }

        return mainOperator.getHeadMiscHtml();
    }

    public docObjectIntf getPortalBanner() throws NullPointerException
    {
        if (null == mainOperator)
        {
            throw new NullPointerException("object is empty");
        }

        return mainOperator.getBanner();
    }

    public docObjectIntf getTitle() throws NullPointerException
    {
        if (null == mainOperator)
        {
            throw new NullPointerException("object is empty");
        }

        return mainOperator.getTitle();
    }

    /**
     * WebMTH portal initialization. it takes the theme operator class from the request or the configuration,
     * falling back to the normal theme.
     */
    public void initialize()
    {
        constructDbSetting();

        String _defThemeOperatorClassName = "com.beldevio.mithra.omni.theme.normalThemeOperator";
        String defThemeOperatorClassName = "";

        // A non-blank request argument overrides the configured class name, which in turn
        // overrides the built-in default.
        defThemeOperatorClassName = pgop.getArgOpr().getStrValue("className");
        if (null == defThemeOperatorClassName || defThemeOperatorClassName.trim().length() <= 0)
        {
            defThemeOperatorClassName = jspInitInformation.getEnvironProperty("themeOprCls",
                    _defThemeOperatorClassName);
        }

        Class thmOprCls = null;
        try
        {
            thmOprCls = Class.forName(defThemeOperatorClassName);
            // only instantiate classes of the expected type
            if (baseThemeOperator.class.isAssignableFrom(thmOprCls))
            {
                mainOperator = (baseThemeOperator) thmOprCls.newInstance();
            }
            else
            {
                mainOperator = null;
            }
        }
        catch (Exception exp)
        {
            mainOperator = null;
        }
        // An unknown class, a wrong type or a failed instantiation all fall back to
        // normalThemeOperator, so mainOperator is never null after this point.
        if (null == mainOperator)
        {
            mainOperator = new normalThemeOperator();
        }

        // The operator needs the connection and the page operator before any section getter calls
        // it.
        mainOperator.setConnectionObject(portalConn);
        mainOperator.setPageOperator(pgop);

        String opeModuleReference = pgop.getArgOpr().getStrValue("module");
        // if the request has no module reference, use the configured default.
        if (null == opeModuleReference || opeModuleReference.trim().length() <= 0)
        {
            opeModuleReference = pgop.getSystemProperty().getProperty("portalMain", "");
            if (null != opeModuleReference && opeModuleReference.trim().length() > 0)
            {
                // The "~" prefix makes a configured default load as an iFrameModule below; for
                // example, portalMain=home.jsp becomes "~home.jsp".
                opeModuleReference = "~" + opeModuleReference;
            }
        }

        if ((null != opeModuleReference) && (opeModuleReference.trim().length() > 0))
        {
            try
            {
                opeModuleReference = opeModuleReference.trim();
                // "#x" gives a urlModule with url x, "~x" gives an iFrameModule with url x, and
                // anything else is treated as a baseModule class name.
                if (true == opeModuleReference.startsWith("#"))
                {
                    opeModuleReference = opeModuleReference.substring(1);
                    mainModule = new urlModule();
                    ((urlModule) mainModule).setUrl(opeModuleReference);
                }
                else if (true == opeModuleReference.startsWith("~"))
                {
                    if (systemFlag.NuD_DebugFlag)
                    {
                    }

                    opeModuleReference = opeModuleReference.substring(1);
                    mainModule = new iFrameModule();
                    ((iFrameModule) mainModule).setUrl(opeModuleReference);
                }
                else
                {
                    Class mCls = Class.forName(opeModuleReference);
                    // only instantiate classes of the expected type
                    if (false == baseModule.class.isAssignableFrom(mCls))
                    {
                        throw new ClassCastException(opeModuleReference);
                    }
                    mainModule = (baseModule) mCls.newInstance();
                }
            }
            catch (Exception exp)
            {
                // Any failure leaves no main module instead of stopping initialization.
                mainModule = null;
            }
        }
        if (null != mainModule)
        {
            // Only a resolved module receives the page operator; the theme operator got it above.
            mainModule.setPageOperator(pgop);
        }
    }
}
