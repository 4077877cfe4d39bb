/*
 * Keeps a test CA made in the constructor, plus one RSA key pair and certificate per key name,
 * created on the first use of that name (a null or blank name means "sign"). Each certificate is
 * recorded by serial in issued. When a signature carries no certificate (the 0x10000000 flag of
 * cmsSign), cmsVerify finds the signer's certificate through that map, so signing and verifying
 * must use the same instance. The CMS methods use Bouncy Castle for signing, verifying and
 * enveloping, and check adds the chain, validity and subject tests. The symmetric ciphers and
 * codecs are static and share nothing but the SecureRandom. Every refusal is a fault carrying a
 * numeric code.
 */
package stubs.secureservice;

// Stand-in for the key store and crypto engine of the secure signing service (iSecSvr) that
// 002_com's secureSrv talks to: a test CA made at start, one RSA key + certificate per keyName
// (made on first use), CMS signed/enveloped data with Bouncy Castle, and the symmetric ciphers.

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class signKeys {
	static { Security.addProvider(new BouncyCastleProvider()); }

	/** An error the service answers with: a non-zero code and a text. */
	public static class fault extends Exception {
		final int code;
		fault(int code, String text) { super(text); this.code = code; }
	}

	static final String CA_DN = "CN=Stand-in Test CA,O=Stand-in Signing Service,C=TW";
	static final SecureRandom rnd = new SecureRandom();
	final KeyPair caKey;
	final X509Certificate ca;
	final Map<String, KeyPair> keys = new HashMap<String, KeyPair>();
	final Map<String, X509Certificate> certs = new HashMap<String, X509Certificate>();
	final Map<BigInteger, X509Certificate> issued = new HashMap<BigInteger, X509Certificate>();
	private long serial = System.currentTimeMillis();

	public signKeys() throws Exception {
		caKey = rsa();
		ca = issue(caKey.getPublic(), CA_DN, null);
	}

	static KeyPair rsa() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048, rnd);
		return g.generateKeyPair();
	}

	synchronized X509Certificate issue(PublicKey pub, String dn, String email) throws Exception {
		X509V3CertificateGenerator g = new X509V3CertificateGenerator();
		g.setSerialNumber(BigInteger.valueOf(++serial));
		g.setIssuerDN(new X500Principal(CA_DN));
		g.setSubjectDN(new X500Principal(dn));
		g.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		g.setNotAfter(new Date(System.currentTimeMillis() + 3650L * 86400000L));
		g.setPublicKey(pub);
		g.setSignatureAlgorithm("SHA256WithRSAEncryption");
		if (null == email)
			g.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(true));
		else
			g.addExtension(X509Extensions.SubjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.rfc822Name, email)));
		X509Certificate c = g.generate(caKey.getPrivate(), "BC");
		issued.put(c.getSerialNumber(), c);
		return c;
	}

	/** The key named keyName ("sign" if empty), made with its certificate on first use. */
	synchronized PrivateKey key(String name) throws Exception {
		name = name(name);
		if (!keys.containsKey(name)) {
			KeyPair k = rsa();
			keys.put(name, k);
			certs.put(name, issue(k.getPublic(), "CN=" + Rdn.escapeValue(name) + ",OU=Test Keys,O=Stand-in Signing Service,C=TW",
					name.replaceAll("[^A-Za-z0-9]", "") + "@example.test"));
		}
		return keys.get(name).getPrivate();
	}

	synchronized X509Certificate cert(String name) throws Exception {
		key(name);
		return certs.get(name(name));
	}

	static String name(String n) { return null == n || n.trim().length() == 0 ? "sign" : n.trim(); }

	// ---- CMS signed data ----

	/** flags: 0x4 (DETACHMSG) leaves the content out, 0x10000000 (NOATTACH) the certificate, 0x2 (ATTACHALL) adds the CA. */
	byte[] cmsSign(String name, byte[] data, int flags) throws Exception {
		CMSSignedDataGenerator g = new CMSSignedDataGenerator();
		g.addSigner(key(name), cert(name), CMSSignedDataGenerator.DIGEST_SHA256);
		if (0 == (flags & 0x10000000)) {
			List<X509Certificate> l = new ArrayList<X509Certificate>();
			l.add(cert(name));
			if (0 != (flags & 0x2)) l.add(ca);
			g.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(l), "BC"));
		}
		return g.generate(new CMSProcessableByteArray(data), 0 == (flags & 0x4), "BC").getEncoded();
	}

	/** Verifies a CMS signature (content attached, or detached and given); returns {signer cert, content, signing time or null}. */
	Object[] cmsVerify(byte[] sig, byte[] data) throws Exception {
		CMSSignedData sd;
		byte[] content;
		try {
			sd = new CMSSignedData(sig);
		} catch (Exception e) {
			throw new fault(5009, "not a CMS signed data: " + e.getMessage());
		}
		if (null == sd.getSignedContent()) {
			if (null == data) throw new fault(5008, "detached signature without the content");
			sd = new CMSSignedData(new CMSProcessableByteArray(data), sig);
			content = data;
		} else {
			content = (byte[]) sd.getSignedContent().getContent();
			if (null != data && !Arrays.equals(content, data)) throw new fault(5005, "content differs from the signed content");
		}
		SignerInformation si = (SignerInformation) sd.getSignerInfos().getSigners().iterator().next();
		Collection<?> cs = sd.getCertificatesAndCRLs("Collection", "BC").getCertificates(si.getSID());
		X509Certificate c = cs.isEmpty() ? issued.get(si.getSID().getSerialNumber()) : (X509Certificate) cs.iterator().next();
		if (null == c) throw new fault(5006, "signer certificate not found");
		boolean ok;
		try {
			ok = si.verify(c.getPublicKey(), "BC");
		} catch (Exception e) {
			ok = false;
		}
		if (!ok) throw new fault(5001, "signature does not verify");
		Date t = null;
		Attribute a = null == si.getSignedAttributes() ? null : si.getSignedAttributes().get(CMSAttributes.signingTime);
		if (null != a) t = Time.getInstance(a.getAttrValues().getObjectAt(0)).getDate();
		return new Object[] { c, content, t };
	}

	/** The iFlag checks: 0x20/0x40 chain to the test CA, 0x40 also validity at `at` (now if null); a <subject> of "A=v,B=w" must name RDNs of the signer. */
	void check(X509Certificate c, int flags, Date at, String subject) throws Exception {
		if (0 != (flags & 0x60)) chain(c);
		if (0 != (flags & 0x40)) valid(c, at);
		if (null != subject && subject.trim().length() > 0) {
			List<Rdn> have = new LdapName(c.getSubjectX500Principal().getName()).getRdns(), want;
			try {
				want = new LdapName(subject).getRdns();
			} catch (Exception e) {
				throw new fault(5004, "subject is not a DN: " + subject);
			}
			for (Rdn r : want)
				if (!have.contains(r)) throw new fault(5004, "subject does not match: " + r);
		}
	}

	void chain(X509Certificate c) throws fault {
		try {
			c.verify(ca.getPublicKey());
		} catch (Exception e) {
			throw new fault(5002, "certificate is not issued by the trusted CA");
		}
	}

	static void valid(X509Certificate c, Date at) throws fault {
		try {
			c.checkValidity(null == at ? new Date() : at);
		} catch (Exception e) {
			throw new fault(5003, "certificate is not valid at that time");
		}
	}

	// ---- enveloped data ----

	static byte[] envelope(X509Certificate to, byte[] data) throws Exception {
		CMSEnvelopedDataGenerator g = new CMSEnvelopedDataGenerator();
		g.addKeyTransRecipient(to);
		return g.generate(new CMSProcessableByteArray(data), CMSEnvelopedDataGenerator.DES_EDE3_CBC, "BC").getEncoded();
	}

	byte[] open(String name, byte[] env) throws Exception {
		PrivateKey k = key(name);
		try {
			for (Object o : new CMSEnvelopedData(env).getRecipientInfos().getRecipients())
				try {
					return ((RecipientInformation) o).getContent(k, "BC");
				} catch (Exception e) {
				}
		} catch (Exception e) {
		}
		throw new fault(5102, "cannot decrypt with key " + name(name));
	}

	// ---- symmetric ----

	/** Password cipher: PBKDF2 key, AES-GCM; salt(8)|iv(12)|ciphertext. A wrong password fails the tag check. */
	static byte[] pbe(String pass, byte[] in, boolean enc) throws Exception {
		byte[] salt = new byte[8], iv = new byte[12];
		ByteBuffer b = ByteBuffer.wrap(in);
		if (enc) {
			rnd.nextBytes(salt);
			rnd.nextBytes(iv);
		} else {
			if (in.length < 36) throw new fault(5101, "cipher text too short");
			b.get(salt).get(iv);
		}
		byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(pass.toCharArray(), salt, 10000, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
		try {
			if (!enc) return c.doFinal(in, 20, in.length - 20);
		} catch (Exception e) {
			throw new fault(5101, "decryption failed (wrong password?)");
		}
		byte[] ct = c.doFinal(in), out = new byte[20 + ct.length];
		System.arraycopy(salt, 0, out, 0, 8);
		System.arraycopy(iv, 0, out, 8, 12);
		System.arraycopy(ct, 0, out, 20, ct.length);
		return out;
	}

	/** Cipher with a raw key: 24 bytes 3DES, else AES; CBC, iv|ciphertext. */
	static byte[] raw(byte[] key, byte[] in, boolean enc) throws Exception {
		String alg = 24 == key.length ? "DESede" : "AES";
		int n = 24 == key.length ? 8 : 16;
		Cipher c = Cipher.getInstance(alg + "/CBC/PKCS5Padding");
		byte[] iv = new byte[n];
		if (enc) rnd.nextBytes(iv);
		else System.arraycopy(in, 0, iv, 0, Math.min(n, in.length));
		try {
			c.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, alg), new IvParameterSpec(iv));
			if (!enc) return c.doFinal(in, n, in.length - n);
		} catch (Exception e) {
			throw new fault(5101, "decryption failed: " + e.getMessage());
		}
		byte[] ct = c.doFinal(in), out = new byte[n + ct.length];
		System.arraycopy(iv, 0, out, 0, n);
		System.arraycopy(ct, 0, out, n, ct.length);
		return out;
	}

	// ---- certificates and codecs ----

	/** A certificate from DER, PEM or base64 text (also base64 of such text). */
	static X509Certificate parseCert(byte[] b) throws fault {
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(unwrap(b)));
		} catch (Exception e) {
			throw new fault(5010, "not a certificate");
		}
	}

	/** Base64 of a form field: PEM armour lines and whitespace are dropped. */
	static byte[] b64(String s) throws fault {
		if (null == s) return new byte[0];
		try {
			return java.util.Base64.getMimeDecoder().decode(s.replaceAll("-----[^-]*-----", ""));
		} catch (Exception e) {
			throw new fault(5011, "bad base64");
		}
	}

	/** Decodes bytes that are themselves base64/PEM text, as often as they are; binary is kept. */
	static byte[] unwrap(byte[] b) throws fault {
		while (b.length > 0 && new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).matches("(?s)\\s*(-----[^-]*-----)?[A-Za-z0-9+/=\\s]*(-----[^-]*-----)?\\s*")) {
			byte[] d;
			try {
				d = b64(new String(b, java.nio.charset.StandardCharsets.ISO_8859_1));
			} catch (fault f) {
				break;
			}
			if (0 == d.length) break;
			b = d;
		}
		return b;
	}

	/** The bytes as strict UTF-8, or null if they aren't. */
	static String utf8(byte[] b) {
		try {
			return java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
		} catch (Exception e) {
			return null;
		}
	}

	static String enc(byte[] b) { return java.util.Base64.getEncoder().encodeToString(b); }

	static String hex(byte[] b) { return String.format("%0" + (2 * b.length) + "X", new BigInteger(1, b)); }

	static String time(Date d) { return null == d ? "" : new SimpleDateFormat("yyyyMMddHHmmss").format(d); }

	static String email(X509Certificate c) {
		try {
			for (List<?> n : c.getSubjectAlternativeNames())
				if (Integer.valueOf(1).equals(n.get(0))) return (String) n.get(1);
		} catch (Exception e) {
		}
		return "";
	}
}
