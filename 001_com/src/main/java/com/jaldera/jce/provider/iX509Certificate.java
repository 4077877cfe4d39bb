package com.jaldera.jce.provider;

import java.security.cert.CertificateParsingException;

import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.jce.provider.X509CertificateObject;

/**
 * The X.509 certificate that the VA checks work on.
 */
public class iX509Certificate extends X509CertificateObject {

	public iX509Certificate(X509CertificateStructure c) throws CertificateParsingException {
		super(c);
	}
}
