/*
 * Base message for a unified operation. reset calls super.reset; if object/Message exists, it
 * reads retCode and text, DetailInformation, the name and inner markup of Misc/Vendor, and the
 * root-level signature and cert. Once Message is present, each of those other parts must exist, or
 * reset stops with the fields read so far. getObjectString and toString write the message back,
 * and escapeXml is shared with subclasses. setMessage(Throwable) turns an exception into retCode
 * -1, a message and a stack trace.
 */
package com.beldevio.mithra.system.ds;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: uniOprMessage</p>
 * <p>Description: 統一操作物件</p>
 */
//--------------------------------------------------------------------------------------------------------
public class uniOprMessage extends xmlParsingOprBase {
//--------------------------------------------------------------------------------------------------------

	public static int iNuErr_getException = -1;
	String cert;
	Element certElement;
	Element detInfoElement;
	String detInfo;
	int retCode;
	int retSubCode;
	int vndCode;
	String msg;
	Element msgElement;
	String signature;
	Element signatureElement;
	Element vendorElement = null;
	/**
	 * Holds the serialized inner content of the Vendor element, which getObjectString inserts as
	 * markup without escaping.
	 */
	String vndDomStr;
	String vndName;

	public uniOprMessage() {
		retCode = 0;
		msg = "";
		detInfo = "";
		detInfoElement = null;
		retSubCode = 0;
		vndCode = 0;
		msgElement = null;
		signature = "";
		signatureElement = null;
		cert = "";
		certElement = null;
		vndDomStr = "";
		vndName = "";
	}

	public String getCertificate() {
		return cert;
	}

	public String getDetailInformation() {
		return detInfo;
	}

	public String getMessage() {
		return msg;
	}

	public Element getMessageElement() {
		return msgElement;
	}

	//--------------------------------------------------------------------------------------
	public String getObjectString() {
		//--------------------------------------------------------------------------------------
		String xmlStr =
				"         <object>\n" +
				"             <Message retCode=\"" + this.getRetCode() + "\">\n" +
				escapeXml(getMessage()) +
				"             </Message>\n" +
				"             <DetailInformation>\n" +
				escapeXml(getDetailInformation()) +
				"             </DetailInformation>\n" +
				"           <Misc>\n" +
				"              <Vendor name=\"" + escapeXml(this.getVendorName()) + "\">\n" +
				getVendorDomStr() +
				"              </Vendor>\n" +
				"           </Misc>\n" +
				"         </object>\n";
		// Message, detail and vendor name are XML-escaped; the vendor DOM string is inserted as
		// markup. retSubCode, vendorCode, signature and certificate are not written.
		return xmlStr;
	}

	/**
	 * Returns "" for null and replaces &, <, > and double quote; apostrophes pass through, which
	 * suits the double-quoted attributes used here. For example, a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;.
	 */
	public static String escapeXml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public int getRetCode() {
		return retCode;
	}

	public int getRetSubCode() {
		return retSubCode;
	}

	public String getSignature() {
		return signature;
	}

	public int getVendorCode() {
		return vndCode;
	}

	/**
	 * 傳回Vendor的DOM字串
	 * @return String
	 */
	// -------------------------------------------------------------------------------
	public String getVendorDomStr() {
		// -------------------------------------------------------------------------------
		return vndDomStr;
	}

	public String getVendorName() {
		return vndName;
	}

	//--------------------------------------------------------------------------------------
	public void reset(String xml) throws Exception {
		//--------------------------------------------------------------------------------------
		super.reset(xml);
		// For blank input the parent keeps its earlier xwo, so this block re-reads the previously
		// parsed document.
		if ( (msgElement = xwo.getSon("object/Message")) != null) {
			// retCode must be a decimal integer; a missing or malformed attribute throws
			// NumberFormatException.
			this.setRetCode(Integer.parseInt(msgElement.getAttributeValue("retCode")));
			this.setMessage(msgElement.getTextTrim());
			detInfoElement = xwo.getSon("object/DetailInformation");
			this.setDetailInformation(detInfoElement.getTextTrim());
			vendorElement = xwo.getSon("object/Misc/Vendor");
			this.setVendorName(vendorElement.getAttributeValue("name") ) ;
			// Vendor's whole content, child elements included, is serialized into vndDomStr.
			StringWriter vndWrt = new StringWriter();
			// outputElementContent writes only the element's children and text, not the Vendor tag
			// itself; the result is trimmed before it is stored.
			new XMLOutputter().outputElementContent(vendorElement, vndWrt);
			this.setVendorDomStr(vndWrt.toString().trim());
			// signature and cert are looked up from the document root, and a missing one throws
			// NullPointerException here.
			signatureElement = xwo.getSon("signature");
			this.setSignature(signatureElement.getTextTrim());
			certElement = xwo.getSon("cert");
			this.setCertificate(certElement.getTextTrim());
		}
	}

	public void setCertificate(String val) {
		cert = val;
	}

	public void setDetailInformation(String val) {
		detInfo = val;
	}

	public void setMessage(Throwable thb) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Flushing before toString ensures the whole stack trace has reached the byte stream;
		// bos.toString decodes it with the platform default charset.
		PrintWriter pw = new PrintWriter(bos);
		thb.printStackTrace(pw);
		pw.flush();
		this.setRetCode(iNuErr_getException);
		// getLocalizedMessage can be null; escapeXml then writes it as an empty string.
		this.setMessage(thb.getLocalizedMessage());
		this.setDetailInformation(bos.toString());
	}

	public void setMessage(String val) {
		msg = val;
	}

	public void setRetCode(int val) {
		retCode = val;
	}

	public void setRetSubCode(int val) {
		retSubCode = val;
	}

	public void setSignature(String val) {
		signature = val;
	}

	public void setVendorCode(int val) {
		vndCode = val;
	}

	/**
	 * 設定Vendor的DOM字串
	 *
	 * @param val String
	 */
	//--------------------------------------------------------------------------------------
	public void setVendorDomStr(String val) {
		//--------------------------------------------------------------------------------------
		vndDomStr = val;
	}

	//--------------------------------------------------------------------------------------
	public void setVendorName(String val) {
		//--------------------------------------------------------------------------------------
		vndName = val;
	}

	//--------------------------------------------------------------------------------------
	public String toString() {
		//--------------------------------------------------------------------------------------
		String objStr = getObjectString();
		// Signature and cert are written as empty elements; the stored values are not included.
		String xmlStr =
				"    <?xml version=\"1.0\" encoding=\"big5\"?>\n" +
				"    <Content>\n" +
				objStr +
				"      <signature>\n" +
				"      </signature>\n" +
				"      <cert>\n" +
				"      </cert>\n" +
				"   </Content>\n";

		return xmlStr;
	}
}
