/*
 * Holds one certificate-authority entry built from an XML element: its type, id, AKI, description,
 * PEM certificate text and optional CRL settings. It uses that certificate to check other
 * certificates. The constructor fills the fields from the element. When a CRL child is present,
 * the constructor hands this object to a crlProcessor, which then serves fetchCRL and verifyCRL.
 * verifyCert parses the candidate and the stored CA certificate from PEM and checks the
 * candidate's signature against the CA public key, reporting failure through the error code rather
 * than by throwing.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmPathGroups;
import com.jaldera.base.icArguStore;
import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.crypto.util.utilCryptoProviderIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.jce.provider.JDKX509CertificateFactory;
import org.bouncycastle.jce.provider.X509CertificateObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;

public class certPathProcessor implements utilCryptoProviderIntf {

	private String type;
	private String id;
	private String AKI;
	private String description;
	private String certValue;
	/**
	 * Stays null when the element had no CRL child, and each CRL method checks it before use.
	 */
	private crlProcessor crld = null;

	public String getType() {
		return this.type;
	}

	public String getId() {
		return this.id;
	}

	public String getAki() {
		return this.AKI;
	}

	public String getDescription() {
		return this.description;
	}

	public String getPemCertValue() {
		return this.certValue;
	}

	/**
	 * Set to true only after a fetch through crld leaves its fetchCount above zero. It stays false
	 * when no CRL is configured.
	 */
	public boolean isCrlReady = false;

	public void fetchCRL(boolean forceFlag) {
		if (null != crld) {
			crld.fetchCRL(forceFlag);
			this.isCrlReady = (crld.fetchCount > 0);
		}
	}

	/**
	 * Parses the stored PEM text again on every call, so a missing certificate element leaves
	 * certValue null and makes this call throw.
	 */
	public X509Certificate getX509Certificate() throws Exception {
		return (X509CertificateObject) JDKX509CertificateFactory
				.readPEMCertificate(new ByteArrayInputStream(certValue.getBytes()));
	}

	/**
	 * Returns true only when both PEM strings parse and verify() accepts the signature. Any parse
	 * or signature failure goes to the catch, sets error code 8209 and returns false.
	 */
	public boolean verifyCert(String pemCert, icArguStore iarg) {
		boolean retVal = false;
		try {
			X509CertificateObject crt = (X509CertificateObject) JDKX509CertificateFactory
					.readPEMCertificate(new ByteArrayInputStream(pemCert.getBytes()));

			X509CertificateObject caCrt = (X509CertificateObject) JDKX509CertificateFactory
					.readPEMCertificate(new ByteArrayInputStream(this.certValue.getBytes()));
			/** Verify the certificate signature with the CA public key */
			crt.verify(caCrt.getPublicKey());
			retVal = true;
			if (false == retVal) {
				iarg.iArgu = 8043;
				iarg.appendErrorMsg("( ", "[" + crt.getSubjectDN().toString() + "])");
			}
		} catch (Exception exp) {
			this.setErrorCode(8209);
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
			sysPrint.debugPrint(exp, 5);
		}
		return retVal;
	}

	public int verifyCRL(String pemStr, icArguStore iarg) throws java.io.IOException {
		if (null == crld) {
			this.fetchCRL(true);
		}
		// With no CRL element configured, revocation is reported as 0 without consulting any list.
		if (null == crld)
			return 0;
		return crld.isRevoke(pemStr, iarg);
	}

	xmPathGroups xpg = null;

	public xmPathGroups getPathGroups() {
		return this.xpg;
	}

	String failRespSmtpHost = null;
	String failRespTo = null;

	public certPathProcessor(Element xwo, xmPathGroups xpg) {
		this.xpg = xpg;
		Attribute att;
		Element ele;
		// failRespSmtpHost
		if (null != (ele = xwo.getChild("failureResponse"))) {
			try {
				// getChild returns null when smtpHost or to is absent. The resulting exception is
				// caught, so the attributes below are still read, but failRespTo stays unset if
				// smtpHost was the missing one.
				this.failRespSmtpHost = ele.getChild("smtpHost").getTextTrim();
				this.failRespTo = ele.getChild("to").getTextTrim();
				sysPrint.debugPrint(9, "failRespSmtpHost:" + this.failRespSmtpHost + "\n");
				sysPrint.debugPrint(9, "failRespTo:" + this.failRespTo + "\n");
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		if (null != (att = xwo.getAttribute("type")))
			this.type = att.getValue();
		if (null != (att = xwo.getAttribute("id")))
			this.id = att.getValue();
		if (null != (att = xwo.getAttribute("AKI")))
			this.AKI = att.getValue();
		if (null != (att = xwo.getAttribute("desciption")))
			this.description = att.getValue();

		if (null != (ele = xwo.getChild("certificate")))
			this.certValue = ele.getText();
		// crlProcessor receives this instance and takes its mail settings from the failureResponse
		// values parsed above, so moving this block earlier would pass nulls.
		if (null != (ele = xwo.getChild("CRL"))) {
			this.crld = new crlProcessor(ele, this);
		}
	}

	/** providerIntf Interface-Methods... */
	public String getAlias() {
		return "com.jaldera.framework.provider.crypto.util.cert.";
	}

	public void onConstructMethod(String argXml) {
	}

	public void addArgu(String argName, Object obj) {
	}

	public boolean hasMethod(String mthName) throws methodNotFund {
		return false;
	}

	int errCode = 0;

	public void setErrorCode(int code) {
		this.errCode = code;
	}

	public int getErrorCode() {
		return this.errCode;
	}

	String errMessage = "";

	/**
	 * Ignores both arguments and returns errMessage, which starts empty and is not changed in this
	 * class. Callers therefore get only the numeric code from getErrorCode.
	 */
	public String getErrorMessageByCode(int code, int country_code) {
		return this.errMessage;
	}

	public String getErrorMessage(int country_code) {
		return getErrorMessageByCode(getErrorCode(), country_code);
	}

	public String getErrorMessage() {
		return getErrorMessageByCode(getErrorCode(), -1);
	}

	public Object run(String funName, java.util.Map args) {
		Object retVal = null;

		return retVal;
	}

	public void setArgu(String argName, Object argVal) {
		// argMap is a field of the interface and therefore static, so values stored here are
		// shared with every other class that uses providerIntf.argMap.
		providerIntf.argMap.put(argName, argVal);
	}

	public Object getArgu(String argName) {
		return providerIntf.argMap.get(argName);
	}

	public int getSize() {
		return -1;
	}

}
