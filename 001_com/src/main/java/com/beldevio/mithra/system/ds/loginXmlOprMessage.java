/*
 * Reads and writes the XML returned after login. reset calls super.reset to parse the text into
 * xwo, then reads object/message: its text, vendor attribute, and Subject and Issuer attributes.
 * It also reads the signature (its value child or its own text), the certificate, and the success
 * and error URLs under object/urls. getObjectString writes Subject and Issuer as elements rather
 * than as message attributes, so feeding toString output back into reset sets both to null.
 * toString wraps the fragment in Content with empty signature placeholders.
 */
package com.beldevio.mithra.system.ds;

import com.beldevio.mithra.utilities.xml.xmlUtility;

import org.jdom.Element;

/**
 * <p>Title: loginXmlOprMessage</p>
 * <p>Description: 登入白領站以後所傳回的XML</p>
 */
//--------------------------------------------------------------------------------------------------------
public class loginXmlOprMessage extends xmlParsingOprBase {
//--------------------------------------------------------------------------------------------------------
	public static int iNuErr_getException = -1;
	Element msgElement;
	String msg;
	Element certElement;
	String cert;
	String errUrl;
	Element errUrlElement;
	Element issuerElement;
	String issuer;
	Element objectElement = null;
	Element signatureElement;
	String signature;
	String subject = "";

	String succUrl;

	Element succUrlElement;
	String vendorName;

	public loginXmlOprMessage() {
		msgElement = null;
		msg = "";
		vendorName = "";
		signature = "";
		signatureElement = null;
		cert = "";
		certElement = null;
		succUrl = "";
		succUrlElement = null;
		errUrl = "";
		errUrlElement = null;
		issuerElement = null;
		issuer = "";
	}

	public String getCertificate() {
		return cert;
	}

	public String getErrorUrl() {
		return errUrl;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getMessage() {
		return msg;
	}

	/**
	 * @return xml String
	 */
	//--------------------------------------------------------------------------------------
	public String getObjectString() {
		//--------------------------------------------------------------------------------------
		String xmlStr =
				"         <object>\n" +
				"           <Subject>\n" +
				uniOprMessage.escapeXml(this.getSubject()) + "           </Subject>\n" +
				"           <Issuer>\n" +
				uniOprMessage.escapeXml(this.getIssuer()) + "           </Issuer>\n" +
				"           <message vendor=\"" + uniOprMessage.escapeXml(this.getVendorName()) + "\" subject=\"\" issuer=\"\">" +
				uniOprMessage.escapeXml(this.getMessage()) + "             </message>\n" +
				"   <urls>\n" +
				"     <successful>\n" +
				uniOprMessage.escapeXml(this.succUrl) + "\n" +
				"     </successful>\n" +
				"     <error>\n" +
				uniOprMessage.escapeXml(this.errUrl) + "\n" +
				"     </error>\n" +
				"   </urls>\n" +
				"         </object>\n";
		// Values are XML-escaped; toString wraps this fragment in Content.
		return xmlStr;
	}

	public String getSignature() {
		return signature;
	}


	public String getSubject() {
		return subject;
	}

	public String getSuccessfulUrl() {
		return succUrl;
	}

	public String getVendorName() {
		return vendorName;
	}

	//--------------------------------------------------------------------------------------
	public void reset(String xml) throws Exception {
		//--------------------------------------------------------------------------------------
		super.reset(xml);
		// With no object element, every field keeps its previous value.
		if ( (objectElement = xwo.getSon("object")) != null) {
			msgElement = objectElement.getChild("message");
			// The message element and its vendor attribute are required; if either is missing,
			// reset throws before the signature, certificate and URLs are read.
			this.setMessage(msgElement.getText());
			this.setVendorName(msgElement.getAttribute("vendor").getValue()) ;
			// getAttributeValue gives null when the attribute is absent; escapeXml later writes
			// such a null as an empty string.
			this.setSubject( msgElement.getAttributeValue("Subject"));
			this.setIssuer( msgElement.getAttributeValue("Issuer"));
			// The signature is looked up from the document root next to object, not inside it.
			if ( (signatureElement = xwo.getSon("signature")) != null) {
				// The signature is taken from the value child, or from the signature element's own
				// text when there is no value child.
				Element valueElement = signatureElement.getChild("value");
				this.setSignature(valueElement != null ? valueElement.getTextTrim() : signatureElement.getTextTrim());
			}
			// Failures while reading the certificate or URLs are only printed; any value after the
			// failing step is left unchanged.
			try {
				if ( (certElement = xwo.getSon("signature/cert")) != null) {
					this.setCertificate(certElement.getTextTrim());
				}

				// URL paths are resolved relative to the object element, not the document root.
				if ( (succUrlElement = xmlUtility.getSon(objectElement, "urls/successful")) != null)
					this.setSuccessfulUrl(succUrlElement.getTextTrim());
				if ( (errUrlElement = xmlUtility.getSon(objectElement, "urls/error")) != null)
					this.setErrorUrl(errUrlElement.getTextTrim());
			}
			catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	public void setCertificate(String val) {
		cert = val;
	}

	public void setErrorUrl(String val) {
		errUrl = val;
	}

	public void setIssuer(String val) {
		issuer = val;
	}

	public void setMessage(String val) {
		msg = val;
	}

	public void setSignature(String val) {
		signature = val;
	}

	public void setSubject(String val) {
		subject = val;
	}

	public void setSuccessfulUrl(String val) {
		succUrl = val;
	}

	public void setVendorName(String val) {
		vendorName = val;
	}

	//--------------------------------------------------------------------------------------
	public String toString() {
		//--------------------------------------------------------------------------------------
		String objStr = getObjectString();
		// Signature value and cert are written empty, so parsing this output gives an empty
		// signature and certificate.
		String xmlStr =
				"    <?xml version=\"1.0\" encoding=\"big5\"?>\n" +
				"    <Content>\n" +
				objStr +
				"      <signature>\n" +
				"      <value>\n" +
				"      </value>\n" +
				"      <cert>\n" +
				"      </cert>\n" +
				"      </signature>\n" +
				"   </Content>\n";

		return xmlStr;
	}

}
