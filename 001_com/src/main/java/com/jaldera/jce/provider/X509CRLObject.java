package com.jaldera.jce.provider;

import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Bouncy Castle's X509CRLObject with the revoked serial numbers as a table and the VA's signature
 * check.
 */
public class X509CRLObject extends org.bouncycastle.jce.provider.X509CRLObject {

	public X509CRLObject(CertificateList c) throws CRLException {
		super(c);
	}

	/**
	 * Checks the CRL's signature with the issuing CA's key, registering Bouncy Castle ("BC", which
	 * verify looks up by name) when no one has; throws when it does not verify.
	 */
	public void verify4VA(PublicKey key) throws Exception {
		if (null == Security.getProvider(BouncyCastleProvider.PROVIDER_NAME))
			Security.addProvider(new BouncyCastleProvider());
		verify(key);
	}

	/**
	 * The revoked certificates: serial number (BigInteger) to its revocation date.
	 */
	public Hashtable getRevokedht() {
		Hashtable ht = new Hashtable();
		Set revoked = getRevokedCertificates();
		if (null != revoked) {
			for (Iterator it = revoked.iterator(); it.hasNext();) {
				X509CRLEntry entry = (X509CRLEntry) it.next();
				ht.put(entry.getSerialNumber(), entry.getRevocationDate());
			}
		}
		return ht;
	}
}
