/*
 * Runs plugins on a user's misc data during updates. procMiscVendor hands each vendorInfo element
 * to the login plugin registered for its vendor id, giving it the shared connection. procUsrPlug
 * instantiates the classes listed in a property for a vendor namespace and calls each one's
 * procUserInfo. A failure in one plugin is printed and the others still run.
 */
package com.beldevio.mithra.omni.intf.util;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.intf.auth.usrLogin;
import com.beldevio.mithra.omni.intf.plugin.usrInfoPluginBase;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.plugin.intf.mthPlugInIntf;
import com.beldevio.mithra.system.plugin.mthPlugInOpr;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.xml.xmlUtility;

import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Element;

public class usrInfoUsrPlugOpr extends mthObject
{
    adoOpr aOpr = null;
    adoConnection conn = null;
    sysProperty usrInfoProps = null;

    /**
     * conn is handed to the plugins, and prop supplies the namespace plugin lists read by
     * procUsrPlug.
     */
    public usrInfoUsrPlugOpr(adoConnection com, sysProperty prop, usrInfoLdapOpr caller)
    {
        conn = com;
        aOpr = new adoOpr(conn);
        usrInfoProps = prop;
        ldapOpr = caller;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    usrInfoLdapOpr ldapOpr = null;

    /**
     * Used by procUsrPlug as the namespace when the caller gives none or a blank one.
     */
    public String getDefaultVendorNameSpace()
    {
        return "mth";
    }

    /**
     * Passes each vendorInfo element of the misc element to its vendor's login plugin.
     */
    public void procMiscVendor(int cat, String dtName, String uidfn, boolean newIfNonEmpty, boolean updateDS, Element miscElem) throws Exception
    {
        List nestedElements = miscElem.getChildren();
        // The connection is registered before any lookup, so it is in place for every provider
        // resolved in the loop.
        mthPlugInOpr.setProviderArgu("pluginDbOprConnLabel", conn);
        for (int i=0; i<nestedElements.size(); i++)
        {
            Element son = (Element)nestedElements.get(i);
            if (son.getName().equals("vendorInfo"))
            {
                // A vendorInfo without an id attribute throws here, outside the per-vendor try,
                // and ends the method with that exception.
                String vndr = son.getAttribute("id").getValue();

                mthPlugInIntf tObj = mthPlugInOpr.getObjectByProvider(vndr);

                usrLogin lgObj = null;

                try
                {
                    // A provider that is missing or is not a usrLogin is skipped silently, since
                    // instanceof is false for null.
                    if (tObj instanceof usrLogin)
                    {
                        lgObj = (usrLogin)tObj;
                        usrLogin.loginArguPlaintext lap = new usrLogin.loginArguPlaintext();
                        lap.conn = conn;
                        lgObj.setArgument(lap);
                        // The plugin receives a serialised copy of the vendorInfo element, with
                        // the connection carried in lap.
                        lgObj.procUserInfo(cat, dtName, uidfn, xmlUtility.outputXML(son), newIfNonEmpty, updateDS);
                    }
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the plugins configured for the vendor namespace on the misc xml.
     */
    public String procUsrPlug(int cat, String vndrNS, String dtName, String uidfn, String xml, boolean newIfNonEmpty, boolean updateDS)
    {
        try
        {
            if (null != vndrNS && vndrNS.trim().length() > 0)
            {
            }
            else
            {
                vndrNS = getDefaultVendorNameSpace();
            }

            sysPrint.debugPrintln(new StringBuffer().append("[mJspThemeOpr] vendorNameSpace:").append(vndrNS).toString());

            try
            {
                // The property lists plugin class names separated by commas, with each name
                // trimmed; for example "a.P1, b.P2" under icarus.usrInfor.plugin.mth runs a.P1 and
                // then b.P2.
                String plugs = usrInfoProps.getProperty(new StringBuffer().append("icarus.usrInfor.plugin.").append(vndrNS).toString(), "");
                if (null != plugs && plugs.trim().length() > 0)
                {
                    StringTokenizer st = new StringTokenizer(plugs, ",");
                    while (st.hasMoreTokens())
                    {
                        String tok = st.nextToken().trim();
                        try
                        {
                            if (null != tok && tok.trim().length() > 0)
                            {
                                // A new instance is made on each call through the no-argument
                                // constructor; a class that is not a usrInfoPluginBase fails the
                                // cast, and that failure, like a load error, is printed before the
                                // next name is tried.
                                Object _tobj = (usrInfoPluginBase)Class.forName(tok).newInstance();
                                if (_tobj instanceof usrInfoPluginBase)
                                {
                                    usrInfoPluginBase uiPlugBase = (usrInfoPluginBase)_tobj;
                                    uiPlugBase.procUserInfo(cat, dtName, uidfn, xml, newIfNonEmpty, updateDS);
                                }
                            }
                        }
                        catch (Exception exp)
                        {
                            exp.printStackTrace();
                        }
                    }
                    // The method returns null on every path, whether or not any plugin ran.
                    return null;
                }
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
            }

        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        return null;
    }
}
