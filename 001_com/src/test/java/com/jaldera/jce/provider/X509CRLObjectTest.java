/*
 * Builds a signed CRL and a self-signed certificate with Bouncy Castle's generators and reads them
 * through JDKX509CertificateFactory. The CRL test checks that the parsed revoked table is keyed by
 * serial number. It also checks that verify4VA accepts the issuing key and throws
 * SignatureException for another key. The certificate test reads PEM text through the factory's
 * static reader.
 */
package com.jaldera.jce.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SignatureException;
import java.util.Date;
import java.util.Hashtable;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.junit.jupiter.api.Test;

public class X509CRLObjectTest {

	static KeyPair keys() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		// 1024-bit RSA keeps key generation quick; the keys only sign test data.
		kpg.initialize(1024);
		return kpg.generateKeyPair();
	}

	@Test
	public void crlFromTheFactoryListsRevokedSerialsAndChecksItsSigner() throws Exception {
		KeyPair ca = keys();
		Date now = new Date();
		X509V2CRLGenerator gen = new X509V2CRLGenerator();
		gen.setIssuerDN(new X500Principal("CN=Test CA, O=Jaldera, C=TW"));
		gen.setThisUpdate(now);
		gen.setNextUpdate(new Date(now.getTime() + 86400000L));
		gen.setSignatureAlgorithm("SHA1withRSA");
		// One entry: serial 77, revoked now with reason code 1, keyCompromise in the X.509 CRL
		// reason list.
		gen.addCRLEntry(BigInteger.valueOf(77), now, 1);
		byte[] der = gen.generate(ca.getPrivate()).getEncoded();

		final X509CRLObject crl = (X509CRLObject) new JDKX509CertificateFactory()
				.engineGenerateCRL(new ByteArrayInputStream(der));
		// A Hashtable keyed by BigInteger serial, holding one entry for the single revoked serial.
		Hashtable revoked = crl.getRevokedht();
		assertEquals(1, revoked.size());
		assertTrue(revoked.containsKey(BigInteger.valueOf(77)));
		crl.verify4VA(ca.getPublic());
		final KeyPair other = keys();
		// A different key pair's public key fails with SignatureException, so verify4VA doesn't
		// accept just any key.
		assertThrows(SignatureException.class, () -> crl.verify4VA(other.getPublic()));
	}

	@Test
	public void pemCertificateIsReadWithoutAFactoryInstance() throws Exception {
		KeyPair kp = keys();
		X509V1CertificateGenerator gen = new X509V1CertificateGenerator();
		gen.setSerialNumber(BigInteger.TEN);
		gen.setIssuerDN(new X500Principal("CN=pem"));
		gen.setSubjectDN(new X500Principal("CN=pem"));
		gen.setNotBefore(new Date());
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		gen.setPublicKey(kp.getPublic());
		gen.setSignatureAlgorithm("SHA1withRSA");
		// The Base64 body sits on a single unbroken line between the markers, and the reader still
		// accepts it.
		String pem = "-----BEGIN CERTIFICATE-----\n"
				+ new String(org.bouncycastle.util.encoders.Base64.encode(gen.generate(kp.getPrivate()).getEncoded()))
				+ "\n-----END CERTIFICATE-----\n";
		// Called statically, with no factory instance; the result is Bouncy Castle's
		// X509CertificateObject.
		X509CertificateObject crt = (X509CertificateObject) JDKX509CertificateFactory
				.readPEMCertificate(new ByteArrayInputStream(pem.getBytes()));
		assertEquals(BigInteger.TEN, crt.getSerialNumber());
	}
}
