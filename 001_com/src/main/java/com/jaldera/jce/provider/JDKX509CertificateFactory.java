package com.jaldera.jce.provider;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import org.bouncycastle.asn1.x509.CertificateList;

/**
 * Bouncy Castle's certificate factory; its CRLs are this package's X509CRLObject, and a PEM
 * certificate can be read without an instance.
 */
public class JDKX509CertificateFactory extends org.bouncycastle.jce.provider.JDKX509CertificateFactory {

	protected CRL createCRL(CertificateList c) throws CRLException {
		return new X509CRLObject(c);
	}

	/**
	 * Reads one certificate from PEM text (a DER stream is read as well); text that holds none
	 * throws IOException, as its callers expect.
	 */
	public static Certificate readPEMCertificate(InputStream in) throws IOException {
		Certificate c;
		try {
			c = new JDKX509CertificateFactory().engineGenerateCertificate(in);
		} catch (CertificateException exp) {
			throw new IOException(exp.getMessage(), exp);
		}
		if (null == c) {
			throw new IOException("no certificate");
		}
		return c;
	}
}
