/*
 * Client-side asymmetric provider placed under the xml package, though it extends the binary
 * asymmetric base. Its bodies match the binary client: fixed returns of null, true or -1, printing
 * through sysPrint in log, and forwarding to the base in addArgu.
 */
package com.welnotix.framework.impl.crypto.asym.xml.clnt;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.crypto.asym.bin.rsa.rsaOpr;
import com.jaldera.framework.provider.crypto.param.paramCryptoProviderIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.wsm.intf.AuthentUsrInfor;
import com.welnotix.framework.provider.crypto.asym.bin.binAsymCryptoProviderBase;

import java.io.OutputStream;

public class asymClntCryptoVbunct extends binAsymCryptoProviderBase {
    public asymClntCryptoVbunct() {
    }

    public void onConstructMethod(String argXml) {
    }

    public void setArgu(String argName, Object argVal) {
    }


    public void log(String info) throws Exception {
        sysPrint.debugPrintln(info);
    }

    public void log(String info, int level) throws Exception {
        // The level is only prefixed to the message text and never used to drop output.
        sysPrint.debugPrintln("level:" + level + " " + info);
    }

    public Object getArg(String argName) {
        return null;
    }

    public boolean hasMethod(String mthName) throws methodNotFund {
        return true;
    }

    public String getAlias() {return "twca.echeck";}

    public void addArgu(String argName, Object obj) {
        // Only this method reaches base-class storage. setArgu and getArgu are overridden empty,
        // so getArgu here returns null whatever was added.
        super.addArgu(argName, obj);
    }

    rsaOpr rsaOpr = new rsaOpr();

    public Object run(String funName, String argXml) {return null;}

    public Object getArgu(String argName) {
        return null;
    }

    public byte[] getCertificate() {
        return null;}

    public boolean genKey(paramCryptoProviderIntf argu, AuthentUsrInfor authUsr) {
        return true;
    }

    /**
     * Hidden by doInit's tar parameter and never set there, so it remains null.
     */
    OutputStream tar = null;

    public String doInit(paramCryptoProviderIntf argu, OutputStream tar, AuthentUsrInfor authUsr, boolean encryptFlag) {
        return null;
    }


    /**
     * Returns true for every call, so a caller's update loop always sees success.
     */
    public boolean doUpdate(byte[] content, int off, int len, String sessiodId) throws Exception {

        return true;
    }

    public void doFinalize(String sessiodId) {

    }

    public int getSize() {
        return -1;
    }
}
