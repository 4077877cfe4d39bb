/*
 * Sends asymmetric crypto operations to a remote server as URL-encoded form posts, and counts or
 * strips XML digital-signature elements locally. Each remote method builds the same header of
 * provider_name, method, args, an empty inti_arg and authSys, then appends its own payload fields
 * and posts them to srvAddr through urlPost.rpvRun. It reads the reply from ro.msg and only then
 * hands ro to doProcRetObject. Binary payloads go out PEM-wrapped in cipher and base64-encoded
 * elsewhere; byte replies are PEM-decoded and text replies are trimmed. The XML methods only parse
 * the given string and share no state with the remote calls.
 */
package com.welnotix.framework.impl.manager.ss.xml.clnt;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.util.codec.pem.pemOpr;
import com.jaldera.framework.provider.manager.server.ss.xmlManrProviderIntf;
import com.jaldera.framework.provider.net.urlPost;
import com.jaldera.util.codec.base64;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.welnotix.framework.impl.manager.ss.bin.clnt.ssBinAsymClntCrypto;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.List;

import org.jdom.Element;

/**
 * Relies on srvAddr, gObjsMap, provName, defProvid and ssMthd, which it does not declare itself.
 */
public class ssXmlAsymClntCrypto extends ssBinAsymClntCrypto implements xmlManrProviderIntf {
  public String getAlias() {
    return "twca.echeck";
  }

  /**
   * Parses the string with the platform default charset and counts what getSons returns; the
   * selector joins the element name and the xmldsig namespace, percent-encoded, with a '|'. A
   * document with no such signature gives 0.
   */
  public int countSignature(AuthentSysInfor authSys, String xml, String miscXml) throws Exception {
    xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(xml.getBytes()));

    List lst = xwo.getSons("Signature|http%3A%2F%2Fwww.w3.org%2F2000%2F09%2Fxmldsig%23");

    return lst.size();
  }

  public String removeSignature(AuthentSysInfor authSys, String xml, String miscXml) throws Exception {
    xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(xml.getBytes()));

    Element ele = xwo.getRoot();

    // JDOM removeChild drops only the first matching Signature child of the root in the xmldsig
    // namespace, so with two signatures the second stays, and signatures deeper in the tree are
    // not touched.
    ele.removeChild("Signature", org.jdom.Namespace.getNamespace("http://www.w3.org/2000/09/xmldsig#"));

    // Output is read back from the same wrapper whose root was just edited.
    return xwo.getSonsContext("");
  }

  public byte[] cipher(AuthentSysInfor authSys, byte[] src, String miscXml, boolean encryptFlag) throws Exception {
    // Looks up the server provider under provName plus "$srvProvider": for example, provName "a"
    // reads key "a$srvProvider", falling back to defProvid when that key is unset.
    String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
    String mth = "cipher";
    // Sends the argument-name string that ssMthd holds for this method name.
    String args = ssMthd.getMethodOpr(mth).getArgNamesString();
    StringBuffer arg = new StringBuffer();

    arg.append("provider_name=");
    // Each value is URL-encoded with ISO-8859-1, so an '&' or '=' inside a value cannot split it
    // into extra fields.
    arg.append(URLEncoder.encode(srvPrv, "ISO8859_1"));
    arg.append("&method=");
    arg.append(URLEncoder.encode(mth, "ISO8859_1"));
    arg.append("&args=");
    arg.append(URLEncoder.encode(args, "ISO8859_1"));
    arg.append("&inti_arg=");
    arg.append("&authSys=");
    arg.append(URLEncoder.encode(authSys.toString(), "ISO8859_1"));
    arg.append("&src=");
    // cipher wraps src as PEM text, unlike the base64 used by the other methods; encryptFlag is
    // not part of the posted form.
    arg.append(URLEncoder.encode(pemOpr.genPEM(src), "ISO8859_1"));
    arg.append("&miscXml=");
    arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

    urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());

    byte[] decodedBytes = null;

    // The reply is decoded only when retCode is 0 and the trimmed message has more than two
    // characters. Otherwise, or if PEM decoding throws (which is logged), the method returns null.
    if ((0 == ro.retCode) && (null != ro.msg) && (ro.msg.trim().length() > 2)) {
      try {
        decodedBytes = (pemOpr.decode(new ByteArrayInputStream(ro.msg.getBytes())));
      }
      catch (Exception exp) {
        sysPrint.cDebugPrintln(0,exp.getLocalizedMessage());
        sysPrint.debugPrint(5, exp);
      }
    }

    // Runs after the reply is decoded, so whatever it does with ro cannot change the value already
    // captured.
    doProcRetObject(ro);

    return decodedBytes;
  }

  public byte[] sign(AuthentSysInfor authSys, byte[] src, String miscXml) throws Exception {
    String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
    String mth = "sign";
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
      // A null src is still sent, as an empty src field rather than being left out.
      srcEncString = new String(new String(base64.encode(src)));
    }

    arg.append("&src=");

    arg.append(URLEncoder.encode(srcEncString, "ISO8859_1"));
    arg.append("&miscXml=");
    arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));

    urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());

    byte[] decodedBytes = null;

    if ((0 == ro.retCode) && (null != ro.msg) && (ro.msg.trim().length() > 2)) {
      try {
        decodedBytes = (pemOpr.decode(new ByteArrayInputStream(ro.msg.getBytes())));
      }
      catch (Exception exp) {
        sysPrint.cDebugPrintln(0,exp.getLocalizedMessage());
        sysPrint.debugPrint(5, exp);
      }
    }

    doProcRetObject(ro);

    return decodedBytes;
  }

  public byte[] ECheckSign(AuthentSysInfor authSys, byte[] src, String miscXml) throws Exception {
    String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
    // Same request shape and reply handling as sign; only the method name sent differs.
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

    byte[] decodedBytes = null;

    if ((0 == ro.retCode) && (null != ro.msg) && (ro.msg.trim().length() > 2)) {
      try {
        byte[] pemBytes = ro.msg.getBytes();

        decodedBytes = (pemOpr.decode(new ByteArrayInputStream(pemBytes)));
      }
      catch (Exception exp) {
        sysPrint.cDebugPrintln(0,exp.getLocalizedMessage());
        sysPrint.debugPrint(5, exp);
      }
    }

    doProcRetObject(ro);

    return decodedBytes;
  }

  public String ECheckVerify(AuthentSysInfor authSys, byte[] signature, String miscXml) throws Exception {
    String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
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

    // Only the signature is posted here, base64-encoded, and no src field is sent.
    arg.append("&signature=");
    arg.append(URLEncoder.encode(signatureEncString, "ISO8859_1"));
    arg.append("&miscXml=");
    arg.append(URLEncoder.encode(miscXml, "ISO8859_1"));
    urlPost.retObject ro = urlPost.rpvRun(srvAddr, arg.toString());

    // retCode is not checked: the caller gets the trimmed message text, or null when the server
    // sent none.
    String retResult = (null != ro.msg) ? ro.msg.trim() : null;

    doProcRetObject(ro);

    return retResult;
  }

  public String fullVerify(AuthentSysInfor authSys, byte[] src, byte[] signature, String miscXml) throws Exception {
    String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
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

    // Both src and signature go out base64-encoded, and a null for either becomes an empty field.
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

    // Returns the server's text with whitespace trimmed, so for example "  ok\n" comes back as
    // "ok".
    String retResult = (null != ro.msg) ? ro.msg.trim() : null;

    doProcRetObject(ro);

    return retResult;
  }

  public boolean verify(AuthentSysInfor authSys, byte[] src, byte[] signature, String miscXml) throws Exception {
    String srvPrv = gObjsMap.getProperty(provName + "$srvProvider", defProvid);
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

    // Gives true only for a reply reading "true" ignoring case and surrounding whitespace, such as
    // " TRUE\n". "yes", "1", an empty message or a null message all give false, and retCode plays
    // no part.
    retResult = (null != ro.msg) && ro.msg.trim().toLowerCase().equals("true");
    doProcRetObject(ro);

    return retResult;
  }
}
