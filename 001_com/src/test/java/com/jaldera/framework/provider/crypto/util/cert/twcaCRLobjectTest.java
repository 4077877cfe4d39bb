/*
 * Checks that a revocation answer built from a parsed CRL reports only the listed serials. The CRL
 * is built with the trailing numbers 5 and 7, so serial 7 must test revoked and 6 must not.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.jce.provider.JDKX509CertificateFactory;
import com.jaldera.jce.provider.X509CRLObject;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

public class twcaCRLobjectTest {

	@Test
	public void answersFromAParsedCrl() throws Exception {
		X509CRLObject crl = (X509CRLObject) new JDKX509CertificateFactory().engineGenerateCRL(
				new ByteArrayInputStream(testPki.crl("CN=Test UCA, O=Jaldera, C=TW", testPki.keys().getPrivate(), 5, 7)));
		// Built from the parsed CRL's revoked-serial table and its thisUpdate and nextUpdate
		// dates, not from the encoded bytes.
		twcaCRLobject t = new twcaCRLobject(crl.getRevokedht(), crl.getThisUpdate(), crl.getNextUpdate());
		assertTrue(t.isRevoked(BigInteger.valueOf(7)));
		assertFalse(t.isRevoked(BigInteger.valueOf(6)));
	}
}
