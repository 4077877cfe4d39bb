/*
 * Client-side symmetric provider that reads two settings from XML at construction time. The other
 * operations are placeholders: login returns a fixed string and the initialize, update and
 * finalize steps report success without processing data.
 */
package com.welnotix.framework.impl.crypto.sym.bin.clnt;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.jaldera.framework.provider.crypto.sym.symCryptoProviderIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.wsm.intf.AuthentUsrInfor;
import com.welnotix.framework.provider.crypto.sym.symCryptoProviderBase;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import org.jdom.Document;

public class symClntCryptoVbunct extends symCryptoProviderBase implements symCryptoProviderIntf {
    public symClntCryptoVbunct() {}
    String srvAddr = null;
    String logmsg = "";
    /**
     * Reads the srvAddr and logmsg child elements of the given XML. Any failure is printed and
     * swallowed, so the object stays usable with the fields it had before.
     */
    public void onConstructMethod(String argXml) {
        try{
            // getBytes uses the platform default charset, so non-ASCII text depends on the running
            // JVM's encoding.
            Document doc = xmlUtility.getJdomDocu(new ByteArrayInputStream(argXml.getBytes()));
     // If getSon finds no srvAddr element, the exception raised jumps to the catch and logmsg
     // keeps its earlier value as well.
     srvAddr = xmlUtility.getSon( doc, "srvAddr").getText();
     logmsg = xmlUtility.getSon( doc, "logmsg").getText();
     }catch( Exception exp ){ exp.printStackTrace(); }
    }
    public void setArgu(String argName, Object argVal) {}

    public void log(String info) throws Exception {
        sysPrint.debugPrintln(info);
    }

    public void log(String info, int level) throws Exception {
        sysPrint.debugPrintln("level:" + level + " " + info);
    }

    public Object getArg(String argName) {
        return null;
    }

    public boolean hasMethod(String mthName) throws methodNotFund { return true; }
    public String getAlias() { return "twca.echeck"; }

    public void addArgu(String argName, Object obj) {
        super.addArgu(argName, obj);
    }


    public Object run(String funName, String argXml) { return null; }

    public Object getArgu(String argName) {
        return null;
    }

    /**
     * Returns the same literal session string for every user, and miscXmlArgu is ignored.
     */
    public String login(AuthentUsrInfor authUsr, String miscXmlArgu) throws Exception {
        return "getSessionId" ;
    }

    public int getSize() { return -1; }

    public boolean doInitialize(OutputStream outs) throws Exception { return true; }

    /**
     * Buffer contents are not examined; true is returned for any offset and length.
     */
    public boolean doUpdate(byte[] buffer, int offset, int len) throws Exception {return true;}

    public boolean doFinialize() throws Exception { return true; }
}
