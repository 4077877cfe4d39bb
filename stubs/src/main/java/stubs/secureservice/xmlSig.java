package stubs.secureservice;

// Stand-in part of the secure signing service (iSecSvr) that 002_com's secureSrv talks to: XML signatures
// with the JDK's XML-DSig API. "simple" signs bytes (one Reference without URI, resolved to the bytes);
// IFX and e-check put an enveloped ds:Signature in the document, one Reference per Id (or the whole
// document less its signatures).

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.Data;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.URIReference;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.XPathFilterParameterSpec;
import javax.xml.crypto.KeySelector;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import stubs.secureservice.signKeys.fault;

public class xmlSig {
	static final XMLSignatureFactory F = XMLSignatureFactory.getInstance("DOM");

	static DocumentBuilder db() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new DefaultHandler()); // fail without printing
		return b;
	}

	/** Parses XML bytes; text that is valid UTF-8 is read as such whatever its declaration says (the client sends
	 * documents declared big5 in its platform charset). Id attributes are registered for the references. */
	static Document parse(byte[] b) throws fault {
		try {
			String s = signKeys.utf8(b);
			Document d = null != s ? db().parse(new InputSource(new StringReader(s.replaceFirst("^\\s*<\\?xml[^>]*\\?>", ""))))
					: db().parse(new ByteArrayInputStream(b));
			NodeList all = d.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++)
				if (((Element) all.item(i)).hasAttribute("Id")) ((Element) all.item(i)).setIdAttribute("Id", true);
			return d;
		} catch (Exception e) {
			throw new fault(5020, "not an XML document: " + e.getMessage());
		}
	}

	/** The document as ASCII text (other characters as references), without declaration. */
	static byte[] out(Document d) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(d), new StreamResult(w));
		// (an ASCII output encoding is not enough: the transformer keeps a parsed document's own encoding)
		StringBuilder b = new StringBuilder();
		for (int c : w.toString().codePoints().toArray())
			b.append(c > 126 ? "&#" + c + ";" : String.valueOf((char) c));
		return b.toString().getBytes("US-ASCII");
	}

	static URIDereferencer bytes(final byte[] b) {
		return new URIDereferencer() {
			public Data dereference(URIReference r, XMLCryptoContext c) {
				return new OctetStreamData(new ByteArrayInputStream(b));
			}
		};
	}

	static Reference ref(String uri, List<Transform> t) throws Exception {
		return F.newReference(uri, F.newDigestMethod(DigestMethod.SHA256, null), t, null, null);
	}

	static void sign(DOMSignContext ctx, List<Reference> refs, PrivateKey k, X509Certificate c, String id) throws Exception {
		ctx.setDefaultNamespacePrefix("ds");
		SignedInfo si = F.newSignedInfo(F.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				F.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null), refs);
		KeyInfoFactory kf = F.getKeyInfoFactory();
		F.newXMLSignature(si, kf.newKeyInfo(Collections.singletonList(kf.newX509Data(Collections.singletonList(c)))), null,
				null == id || id.trim().length() == 0 ? null : id.trim(), null).sign(ctx);
	}

	/** A lone ds:Signature over the bytes (signStyle "simple"). */
	static byte[] signDetached(PrivateKey k, X509Certificate c, byte[] data) throws Exception {
		Document d = db().newDocument();
		DOMSignContext ctx = new DOMSignContext(k, d);
		ctx.setURIDereferencer(bytes(data));
		sign(ctx, Collections.singletonList(ref(null, null)), k, c, null);
		return out(d);
	}

	/** The document with an enveloped ds:Signature (Id sigId) appended to its root: one Reference per id, or the
	 * whole document less every ds:Signature when there are none. */
	static byte[] signEnveloped(PrivateKey k, X509Certificate c, byte[] xml, List<String> ids, String sigId) throws Exception {
		Document d = parse(xml);
		List<Reference> refs = new ArrayList<Reference>();
		for (String id : ids)
			refs.add(ref("#" + id, null));
		if (refs.isEmpty())
			refs.add(ref("", Collections.singletonList(F.newTransform(Transform.XPATH,
					new XPathFilterParameterSpec("not(ancestor-or-self::ds:Signature)", Collections.singletonMap("ds", XMLSignature.XMLNS))))));
		sign(new DOMSignContext(k, d.getDocumentElement()), refs, k, c, sigId);
		return out(d);
	}

	/** Verifies the ds:Signature elements of d (only the part-th, 1-based, if part > 0; only the one with Id sigId if
	 * given), each with the certificate in its KeyInfo; detached = the bytes a simple signature covers. Returns the
	 * signer certificates; refs[0] gets the number of references checked. */
	static List<X509Certificate> verify(Document d, byte[] detached, int part, String sigId, int[] refs) throws Exception {
		NodeList nl = d.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		List<X509Certificate> signers = new ArrayList<X509Certificate>();
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			if ((part > 0 && i + 1 != part) || (null != sigId && sigId.length() > 0 && !sigId.equals(e.getAttribute("Id")))) continue;
			NodeList x = e.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate");
			if (0 == x.getLength()) throw new fault(5006, "signer certificate not found");
			X509Certificate c = signKeys.parseCert(x.item(0).getTextContent().getBytes("ISO-8859-1"));
			DOMValidateContext vc = new DOMValidateContext(KeySelector.singletonKeySelector(c.getPublicKey()), e);
			if (null != detached) vc.setURIDereferencer(bytes(detached));
			boolean ok;
			XMLSignature s = null;
			try {
				s = F.unmarshalXMLSignature(vc);
				ok = s.validate(vc);
			} catch (Exception ex) {
				ok = false;
			}
			if (!ok) throw new fault(5001, "XML signature " + (i + 1) + " does not verify");
			refs[0] += s.getSignedInfo().getReferences().size();
			signers.add(c);
		}
		if (signers.isEmpty()) throw new fault(5021, "no such signature in the document");
		return signers;
	}
}
