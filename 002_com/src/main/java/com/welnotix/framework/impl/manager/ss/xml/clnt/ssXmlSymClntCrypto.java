/*
 * Handles plain info/signature elements locally by parsing the XML with xmlWrapper to count or
 * remove them. cipher is a pass-through that returns its input untouched, and other crypto
 * behaviour comes from ssBinSymClntCrypto.
 */
package com.welnotix.framework.impl.manager.ss.xml.clnt;

import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.framework.provider.manager.server.ss.xmlManrProviderIntf;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.welnotix.framework.impl.manager.ss.bin.clnt.ssBinSymClntCrypto;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.jdom.Element;

public class ssXmlSymClntCrypto extends ssBinSymClntCrypto implements xmlManrProviderIntf {
  public String getAlias() {
    return "twca.echeck";
  }

  public int countSignature(AuthentSysInfor authSys, String xml, String miscXml) throws Exception {
    xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(xml.getBytes()));

    List lst = xwo.getSons("info/signature");

    return lst.size();
  }

  public String removeSignature(AuthentSysInfor authSys, String xml, String miscXml) throws Exception {
    xmlWrapper xwo = new xmlWrapper(new ByteArrayInputStream(xml.getBytes()));

    Element ele = xwo.getSon("info/signature");

    // Removes the first child named signature, in no namespace, from the element that holds the
    // match found.
    ele.getParent().removeChild("signature");

    return xwo.getSonsContext("");
  }

  public byte[] cipher(AuthentSysInfor authSys, byte[] src, String miscXml, boolean encryptFlag) throws Exception {
    // Returns the same array whatever encryptFlag is, so encrypting and decrypting both leave data
    // unchanged.
    return src;
  }
}
