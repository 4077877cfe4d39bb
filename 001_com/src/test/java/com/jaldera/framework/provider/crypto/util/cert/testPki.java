/*
 * Makes RSA keys, X.509 v3 certificates, v2 CRLs, PEM text and iX509Certificate wrappers with
 * Bouncy Castle for the certificate tests. The issuer given to cert and crl is only a name, so a
 * chain holds together only when it equals the signing CA's subject and the matching private key
 * is passed. The short cert and crl overloads set validity windows around the current time, so the
 * fixtures stay valid whenever the tests run.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.jaldera.jce.provider.iX509Certificate;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Test CAs, certificates and CRLs, made at test time with Bouncy Castle.
 */
public class testPki {
	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86400000.
	 */
	public static final long DAY = 86400000L;

	public static KeyPair keys() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		return kpg.generateKeyPair();
	}

	/**
	 * The issuer is written as given and not taken from a CA certificate, and signer decides which
	 * key actually signs.
	 */
	public static X509Certificate cert(String subject, String issuer, PublicKey key, PrivateKey signer, long serial,
			Date from, Date to, boolean ca) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(serial));
		gen.setSubjectDN(new X500Principal(subject));
		gen.setIssuerDN(new X500Principal(issuer));
		gen.setNotBefore(from);
		gen.setNotAfter(to);
		gen.setPublicKey(key);
		gen.setSignatureAlgorithm("SHA1withRSA");
		// Only CA certificates get the BasicConstraints extension, marked critical with cA set to
		// true.
		if (ca) gen.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(true));
		return gen.generate(signer);
	}

	/** A certificate valid from yesterday for a year. */
	public static X509Certificate cert(String subject, String issuer, PublicKey key, PrivateKey signer, long serial,
			boolean ca) throws Exception {
		long now = System.currentTimeMillis();
		// Validity runs from one day before now to 365 days after now, so clock drift between test
		// steps cannot make it not yet valid.
		return cert(subject, issuer, key, signer, serial, new Date(now - DAY), new Date(now + 365 * DAY), ca);
	}

	/** A DER CRL valid from an hour ago for a day, listing the serials. */
	public static byte[] crl(String issuer, PrivateKey signer, long... revoked) throws Exception {
		X509V2CRLGenerator gen = new X509V2CRLGenerator();
		Date now = new Date();
		gen.setIssuerDN(new X500Principal(issuer));
		// thisUpdate is one hour (3600000 ms) back and nextUpdate one day ahead.
		gen.setThisUpdate(new Date(now.getTime() - 3600000L));
		gen.setNextUpdate(new Date(now.getTime() + DAY));
		gen.setSignatureAlgorithm("SHA1withRSA");
		// Each listed serial is revoked as of now with reason code 1 (keyCompromise); with no
		// serials the CRL is valid but empty.
		for (long sn : revoked) gen.addCRLEntry(BigInteger.valueOf(sn), now, 1);
		return gen.generate(signer).getEncoded();
	}

	public static String pem(X509Certificate c) throws Exception {
		// Base64 lines are 64 characters long and end with a bare newline, framed by the usual
		// certificate markers.
		return "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(c.getEncoded())
				+ "\n-----END CERTIFICATE-----\n";
	}

	public static iX509Certificate ix(X509Certificate c) throws Exception {
		// The encoded certificate is parsed back into a Bouncy Castle structure to build the
		// iX509Certificate that the verifiers take.
		return new iX509Certificate(X509CertificateStructure.getInstance(ASN1Object.fromByteArray(c.getEncoded())));
	}
}
