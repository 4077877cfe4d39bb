/*
 * Client-side crypto calls that each build a URL-encoded form body and post it with urlPost.rpvRun
 * to srvAddr, naming a server provider and method to run there. Every remote method follows the
 * same path: pick the provider name, look up the method's argument names in ssMthd, append
 * provider_name, method, args, an empty inti_arg, authSys, the binary inputs and miscXml, post,
 * then read ro.msg and pass ro to doProcRetObject before returning. Byte results come back
 * PEM-decoded, yes/no results are the reply text "true" compared without case, and string results
 * are the trimmed reply. countSignature and removeSignature work locally on the XML and make no
 * server call.
 */
package com.welnotix.framework.impl.manager.ss.FS.clnt;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.util.codec.pem.pemOpr;
import com.jaldera.framework.provider.manager.server.ss.xmlManrProviderIntf;
import com.jaldera.framework.provider.net.urlPost;
import com.jaldera.util.codec.base64;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.welnotix.framework.impl.manager.ss.bin.clnt.ssBinAsymClntCrypto;
import com.welnotix.framework.impl.manager.ss.ssMethodDefinition;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.List;

import org.jdom.Element;

public class ssFSClntCrypto extends ssBinAsymClntCrypto implements xmlManrProviderIntf {
    @Override
    public String getAlias() {
        return "twca.echeck";
    }

    /**
     * Parses the XML text, taken as bytes in the platform default charset, and returns how many
     * items xmlWrapper.getSons finds for the name ds:SignedInfo; authSys and miscXml are not used.
     */
    public int countSignature(AuthentSysInfor authSys, String xml, String miscXml) throws Exception {
        xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(xml.getBytes()));
        List lst = xwo.getSons("ds:SignedInfo");
        return lst.size();
    }

    /**
     * Parses the XML, drops the signature child of the root and returns the text
     * xmlWrapper.getSonsContext gives for an empty path; authSys and miscXml are ignored.
     */
    public String removeSignature(AuthentSysInfor authSys, String xml, String miscXml) throws Exception {
        xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(xml.getBytes()));
        // Only the root's direct children are searched, and JDOM's removeChild takes out just the
        // first matching child, so a second Signature child or one nested deeper stays in the
        // output.
        Element ele = xwo.getRoot();
        // The ds:Signature child (XML-DSig namespace) is removed from the root element.
        ele.removeChild("Signature", org.jdom.Namespace.getNamespace("http://www.w3.org/2000/09/xmldsig#"));
        return xwo.getSonsContext("");
    }

    /**
     * Sends src as PEM text rather than the plain base64 the other methods use, under the method
     * name cipher; encryptFlag does not appear anywhere in the request body.
     */
    public byte[] cipher(AuthentSysInfor authSys, byte[] src, String miscXml, boolean encryptFlag) throws Exception {
        // The provider key is provName plus "$srvProvider", so a provName of "fs" gives the key
        // "fs$srvProvider", with defProvid passed as the fallback value.
        String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "cipher";
        // args carries the argument-name string that ssMthd holds for this method, looked up by
        // the same name that is sent in the method field.
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        // inti_arg is always sent empty; each non-empty value goes through URLEncoder so that '&'
        // or '=' inside XML or text cannot split the form body.
        arg.append("&inti_arg=");
        arg.append("&authSys=");
        // authSys.toString() runs without a null check, so a null authSys throws
        // NullPointerException here before any request is sent.
        arg.append(URLEncoder.encode(authSys.toString(), "ISO8859_1"));
        arg.append("&src=");
        arg.append(URLEncoder.encode(pemOpr.genPEM(src), "ISO8859_1"));
        arg.append("&miscXml=");
        // miscXml must not be null here or in any other remote method, because URLEncoder.encode
        // cannot encode a null string.
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        byte[] decoded = null;
        // Decoding runs only for return code 0 and a trimmed message longer than two characters; a
        // reply that trims to "ok" (length 2) leaves decoded null.
        if (0 == ro.retCode &&
            null != ro.msg &&
            ro.msg.trim().length() > 2) {

            try {
                decoded = pemOpr.decode(new ByteArrayInputStream(ro.msg.getBytes()));
            } catch (Exception exp) {
                sysPrint.cDebugPrintln(0, exp.getLocalizedMessage());
                sysPrint.debugPrint(5, exp);
            }
        }
        // The result is taken from ro first, then ro is handed to doProcRetObject, and the decoded
        // bytes or null are returned.
        doProcRetObject(ro);
        return decoded;
    }

    /**
     * Posts under the method name FSCrypto, the same name FSCrypto and FS_Login send, with src as
     * base64 rather than PEM; unlike the other remote methods, it accepts a null authSys and sends
     * an empty value for it.
     */
    public byte[] sign(AuthentSysInfor authSys, byte[] src, String miscXml) throws Exception {
        String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "FSCrypto";
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys=");

        if (authSys == null) {
            arg.append("");
        } else {
            arg.append(URLEncoder.encode(authSys.toString(), "ISO8859_1"));
        }

        String srcEncString = "";
        // A null src becomes an empty src field; the base64 text is URL-encoded next, so '+', '/'
        // and '=' travel as %2B, %2F and %3D.
        if (null != src) {
            srcEncString = new String(new String(base64.encode(src)));
        }

        arg.append("&src=");
        arg.append(URLEncoder.encode(srcEncString, "ISO8859_1"));

        arg.append("&miscXml=");
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        byte[] decoded = null;
        if (0 == ro.retCode &&
            null != ro.msg &&
            ro.msg.trim().length() > 2) {

            try {
                decoded = pemOpr.decode(new ByteArrayInputStream(ro.msg.getBytes()));
            } catch (Exception exp) {
                sysPrint.cDebugPrintln(0, exp.getLocalizedMessage());
                sysPrint.debugPrint(5, exp);
            }
        }
        doProcRetObject(ro);
        return decoded;
    }

    /**
     * Same request and reply handling as sign, under the method name ECheckSign, except that
     * authSys must be non-null here.
     */
    public byte[] ECheckSign(AuthentSysInfor authSys, byte[] src, String miscXml) throws Exception {
        String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "ECheckSign";
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys=");
        arg.append(URLEncoder.encode(authSys.toString(), "ISO8859_1"));

        String srcEncString = "";
        if (null != src) {
            srcEncString = new String(new String(base64.encode(src)));
        }

        arg.append("&src=");
        arg.append(URLEncoder.encode(srcEncString, "ISO8859_1"));

        arg.append("&miscXml=");
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        byte[] decoded = null;
        if (0 == ro.retCode &&
            null != ro.msg &&
            ro.msg.trim().length() > 2) {

            try {
                decoded = pemOpr.decode(new ByteArrayInputStream(ro.msg.getBytes()));
            } catch (Exception exp) {
                sysPrint.cDebugPrintln(0, exp.getLocalizedMessage());
                sysPrint.debugPrint(5, exp);
            }
        }
        doProcRetObject(ro);
        return decoded;
    }

    /**
     * Sends only the signature field, base64-encoded, with no src field, and returns the reply
     * text trimmed without parsing it.
     */
    public String ECheckVerify(AuthentSysInfor authSys, byte[] signature, String miscXml) throws Exception {
        String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "ECheckVerify";
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys=");
        arg.append(URLEncoder.encode(authSys.toString(), "ISO8859_1"));

        String srcEncString = "";
        if (null != signature) {
            srcEncString = new String(new String(base64.encode(signature)));
        }

        String signatureEncString = "";
        if (null != signature) {
            signatureEncString = new String(new String(base64.encode(signature)));
        }

        arg.append("&signature=");
        arg.append(URLEncoder.encode(signatureEncString, "ISO8859_1"));


        arg.append("&miscXml=");
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        // A reply with no message gives null, and doProcRetObject still runs.
        String retResult = null == ro.msg ? null : ro.msg.trim();
        doProcRetObject(ro);
        return retResult;
    }


    /**
     * Sends both src and signature as base64, each empty when null, and returns the trimmed reply
     * text as it is, so callers interpret it themselves.
     */
    public String fullVerify(AuthentSysInfor authSys, byte[] src, byte[] signature, String miscXml) throws Exception {
        String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "fullVerify";
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys=");
        arg.append(URLEncoder.encode(authSys.toString(), "ISO8859_1"));


        String srcEncString = "";
        if (null != src) {
            srcEncString = new String(new String(base64.encode(src)));
        }

        arg.append("&src=");
        arg.append(URLEncoder.encode(srcEncString, "ISO8859_1"));


        String signatureEncString = "";
        if (null != signature) {
            signatureEncString = new String(new String(base64.encode(signature)));
        }

        arg.append("&signature=");
        arg.append(URLEncoder.encode(signatureEncString, "ISO8859_1"));

        arg.append("&miscXml=");
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        String retResult = null == ro.msg ? null : ro.msg.trim();
        doProcRetObject(ro);
        return retResult;

    }

    /**
     * Reduces the reply to a boolean from the message text alone; ro.retCode is not checked before
     * the comparison.
     */
    public boolean verify(AuthentSysInfor authSys, byte[] src, byte[] signature, String miscXml) throws Exception {
        String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "verify";
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys=");
        arg.append(URLEncoder.encode(authSys.toString(), "ISO8859_1"));

        String srcEncString = "";
        if (null != src) {
            srcEncString = new String(new String(base64.encode(src)));
        }

        arg.append("&src=");
        arg.append(URLEncoder.encode(srcEncString, "ISO8859_1"));

        String signatureEncString = "";
        if (null != signature) {
            signatureEncString = new String(new String(base64.encode(signature)));
        }

        arg.append("&signature=");
        arg.append(URLEncoder.encode(signatureEncString, "ISO8859_1"));


        arg.append("&miscXml=");
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        boolean retResult = false;
        // True only when the trimmed reply equals "true" ignoring case: " TRUE\n" gives true,
        // while "yes", "1" or a null message give false.
        retResult = null != ro.msg && ro.msg.trim().toLowerCase().equals("true");
        doProcRetObject(ro);
        return retResult;
    }

    /**
     * Sends no authSys and no src, only miscXml, and returns the reply text trimmed, or null when
     * the reply has no message.
     */
    public String FSCrypto(AuthentSysInfor authSys, byte[] src, String miscXml) throws Exception {
        // fixed server provider instead of the configured one
        String srvPrv = "com.welnotix.ss.manager.crypto.srv.FS.default";
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "FSCrypto";
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys=");
        arg.append("");


        String srcEncString = "";

        arg.append("&src=");
        arg.append("");

        arg.append("&miscXml=");
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        String retResult = null;
        retResult = null == ro.msg ? null : ro.msg.trim();
        doProcRetObject(ro);
        return retResult;
    }

    /**
     * Posts the same miscXml-only request as FSCrypto but to the configured provider rather than
     * the fixed one, and turns the reply into a boolean by the same "true" test that verify uses.
     */
    public boolean FS_Login(String miscXml) throws Exception {
        String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
        ssMethodDefinition ssMthd = ssFSClntCrypto.ssMthd;
        String mth = "FSCrypto";
        String args = ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg = new StringBuffer();

        arg.append("provider_name=");
        arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
        arg.append("&method=");
        arg.append(URLEncoder.encode(mth, "ISO8859_1"));
        arg.append("&args=");
        arg.append(URLEncoder.encode(args, "ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys=");
        arg.append("");


        String srcEncString = "";

        arg.append("&src=");
        arg.append("");

        arg.append("&miscXml=");
        arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

        urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());
        boolean retResult = false;
        retResult = null != ro.msg && ro.msg.trim().toLowerCase().equals("true");
        doProcRetObject(ro);
        return retResult;
    }


}
