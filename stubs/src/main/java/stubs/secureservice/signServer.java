/*
 * Serves a loopback HTTP endpoint: handle reads each URL-encoded form body as ISO-8859-1, re-reads
 * values as UTF-8 where signKeys.utf8 accepts them, and run dispatches on the "method" field
 * (FSCrypto calls go on to fs by miscXml's apiname). Users, sessions, registered members, revoked
 * serials, the startup password and the started flag live in memory on the one handler instance,
 * so they are lost on restart. keyOp makes private-key operations need a known session and a
 * started service. Every reply is sent with HTTP 200: "iSecSvr\t0\t<result>\t" on success, or
 * "iSecSvr\t<code>\t\t<message>" when a fault or other exception is thrown.
 */
package stubs.secureservice;

// Stand-in for the secure signing service (iSecSvr) that 002_com's secureSrv talks to (design.md "stubs/",
// /work/shared/secure-service.md §2-§3): an HTTP server on 127.0.0.1 taking the client's form posts
// (provider_name, method, authSys, src, signature, miscXml ...) on any path and answering
// "iSecSvr\t<code>\t<msg>\t<text>" (code 0 and the result in msg, or a non-zero code, empty msg and a text).
// Sessions and users (admin/12345), start/suspend with the startup password (111111; the service starts
// running), CMS sign/verify, certificate checks, symmetric and certificate encryption, XML/IFX/e-check
// signatures and the FSCrypto operations.
// Run: mvn -B -q -pl stubs compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
//        -Dexec.mainClass=stubs.secureservice.signServer -Dexec.args=8080

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import stubs.secureservice.signKeys.fault;

public class signServer implements HttpHandler {
	static final String ISO = "ISO-8859-1";
	final signKeys keys;
	final Map<String, String> users = new HashMap<String, String>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, X509Certificate> members = new HashMap<String, X509Certificate>();
	final Set<BigInteger> revoked = new HashSet<BigInteger>();
	String startupPwd = "111111";
	boolean started = true;

	public signServer() throws Exception {
		keys = new signKeys();
		users.put("admin", "12345");
	}

	/** Starts the service on 127.0.0.1:port (0 = any free port); one request at a time. */
	public static HttpServer start(int port) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", new signServer());
		s.start();
		return s;
	}

	public static void main(String[] a) throws Exception {
		HttpServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
		System.out.println("secure signing service stand-in: http://127.0.0.1:" + s.getAddress().getPort() + "/iSecSvr/omni/iGnrSvs.run");
	}

	public void handle(HttpExchange ex) throws IOException {
		String r;
		try {
			r = "0\t" + run(form(new String(readAll(ex.getRequestBody()), ISO))) + "\t";
		} catch (fault f) {
			r = f.code + "\t\t" + f.getMessage();
		} catch (Exception e) {
			r = "9000\t\tservice error: " + e;
		}
		byte[] b = ("iSecSvr\t" + r).getBytes(ISO);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	/** The form fields, decoded as ISO-8859-1 bytes, read as UTF-8 where they are (miscXml of bin fullVerify/logVerify). */
	static Map<String, String> form(String body) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		for (String p : body.split("&")) {
			int i = p.indexOf('=');
			if (i < 0) continue;
			String v = URLDecoder.decode(p.substring(i + 1), ISO), u = signKeys.utf8(v.getBytes(ISO));
			m.put(p.substring(0, i), null == u ? v : u);
		}
		return m;
	}

	// ---- reading the client's XML arguments (tolerant: the client's XML is not always well formed) ----

	/** Text of the first element `name` (any case, any attributes), "" if absent. */
	static String tag(String xml, String name) {
		if (null == xml) return "";
		Matcher m = Pattern.compile("<" + name + "(\\s[^>]*)?(/>|>(.*?)</" + name + "\\s*>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(xml);
		return m.find() && null != m.group(3) ? m.group(3).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
	}

	static String attr(String xml, String el, String name) {
		Matcher m = Pattern.compile("<" + el + "\\b[^>]*?\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	static List<String> ids(String s, String sep) {
		List<String> l = new ArrayList<String>();
		for (String t : s.split(sep))
			if (t.trim().length() > 0) l.add(t.trim());
		return l;
	}

	static String first(String... s) {
		for (String t : s)
			if (null != t && t.trim().length() > 0) return t.trim();
		return "";
	}

	static int num(String s, int radix) {
		try {
			return (int) Long.parseLong(s.trim(), radix);
		} catch (Exception e) {
			return 0;
		}
	}

	static Date date(String s) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	/** XML text, ASCII only (the client reads msg bytes as Big5). */
	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : (null == s ? "" : s).toCharArray())
			b.append('&' == c ? "&amp;" : '<' == c ? "&lt;" : '>' == c ? "&gt;" : c > 126 ? "&#" + (int) c + ";" : String.valueOf(c));
		return b.toString();
	}

	static String el(String n, String v) { return "<" + n + ">" + v + "</" + n + ">"; }

	static String certXml(X509Certificate c, boolean decimalSerial) throws Exception {
		return el("certificate", signKeys.enc(c.getEncoded())) + el("subject", esc(c.getSubjectX500Principal().getName()))
				+ el("serial", decimalSerial ? c.getSerialNumber().toString() : c.getSerialNumber().toString(16).toUpperCase());
	}

	static String b64utf8(String s) throws Exception { return signKeys.enc(s.getBytes("UTF-8")); }

	// ---- sessions ----

	String user(String sid) throws fault {
		if (!sessions.containsKey(sid)) throw new fault(1001, "invalid session");
		return sessions.get(sid);
	}

	/** Private-key operations need a session and a running service. */
	void keyOp(String sid) throws fault {
		user(sid);
		if (!started) throw new fault(1003, "service suspended");
	}

	String newSession(String user) {
		byte[] b = new byte[16];
		signKeys.rnd.nextBytes(b);
		String sid = signKeys.hex(b);
		sessions.put(sid, user);
		return sid;
	}

	// ---- dispatch ----

	String run(Map<String, String> f) throws Exception {
		String m = first(f.get("method")), misc = first(f.get("miscXml")), auth = first(f.get("authSys")), prov = first(f.get("provider_name"));
		String sid = first(tag(misc, "sessionId"), tag(auth, "sessionId"));
		switch (m.toLowerCase()) {
		case "login": {
			String u = first(f.get("uname"), f.get("user"), tag(misc, "uname"), tag(auth, "id")), p = first(f.get("password"), tag(misc, "password"), tag(auth, "pwd"));
			if (!users.containsKey(u) || !users.get(u).equals(p)) throw new fault(1002, "wrong account or password");
			return newSession(u);
		}
		case "logout":
			if (null == sessions.remove(first(sid, f.get("session_id"), f.get("sessionId")))) throw new fault(1001, "invalid session");
			return "0";
		case "startservice":
		case "suspendservice":
			if (!startupPwd.equals(first(tag(f.get("authUsr"), "pwd"), tag(f.get("xmlArgu"), "pwd"), tag(f.get("xmlArgu"), "password"))))
				throw new fault(1004, "wrong startup password");
			started = "startservice".equalsIgnoreCase(m);
			return "0";
		case "changestartuppassword":
			user(first(f.get("session_id")));
			if (!startupPwd.equals(f.get("oldPass"))) throw new fault(1004, "wrong startup password");
			startupPwd = first(f.get("newPass"));
			return "0";
		case "changeuserpassword": {
			String u = user(first(f.get("session_id")));
			if (!users.get(u).equals(f.get("oldPass"))) throw new fault(1002, "wrong password");
			users.put(u, first(f.get("newPass")));
			return "0";
		}
		case "admchangeuserpassword":
			user(first(f.get("session_id")));
			if (!users.containsKey(first(f.get("sAccount")))) throw new fault(1005, "no such account");
			users.put(first(f.get("sAccount")), first(f.get("newPass")));
			return "0";
		case "createuser":
			user(first(f.get("session_id")));
			if (first(f.get("user")).length() == 0 || users.containsKey(first(f.get("user")))) throw new fault(1006, "account exists or is empty");
			users.put(first(f.get("user")), first(f.get("newPass")));
			return "0";
		case "querystatus":
			return started ? "1" : "0";
		case "querystatusmsg":
			return started ? "started" : "suspended";
		case "queryservices":
			return "admin,asym.bin,sym.bin,asym.xml,FS";
		case "sign":
			keyOp(sid);
			return prov.contains(".xml") || attr(misc, "info", "signStyle").length() > 0 ? xmlSign(f, misc, false) : binSign(f, misc);
		case "echecksign":
			keyOp(sid);
			return xmlSign(f, misc, true);
		case "fullverify":
		case "logverify":
			// the provider name falls back to the bin one when the client has no map: an XML signature text tells too
			return prov.contains(".xml") || attr(misc, "info", "verifyStyle").toUpperCase().startsWith("IFX")
					|| new String(signKeys.b64(f.get("signature")), ISO).trim().startsWith("<") ? xmlVerify(f, misc) : binVerify(f, misc);
		case "echeckverify":
			return echeckVerify(f, misc);
		case "verifycert": {
			X509Certificate c = signKeys.parseCert(signKeys.b64(f.get("x509CertB64")));
			keys.chain(c);
			signKeys.valid(c, null);
			return "true";
		}
		case "ocspverify": {
			X509Certificate c = signKeys.parseCert(first(f.get("sCert")).getBytes(ISO));
			keys.chain(c);
			signKeys.valid(c, null);
			if (revoked.contains(c.getSerialNumber())) throw new fault(5007, "certificate revoked");
			return "true";
		}
		case "cipher":
			return cipher(f, misc, sid);
		case "fscrypto":
			return fs(misc);
		}
		throw new fault(9001, "unknown method " + m);
	}

	String binSign(Map<String, String> f, String misc) throws Exception {
		String kn = tag(misc, "keyName");
		byte[] sig = keys.cmsSign(kn, signKeys.b64(f.get("src")), num(tag(misc, "iFlag"), 16));
		return b64utf8("<info>" + el("signature", signKeys.enc(sig)) + certXml(keys.cert(kn), false) + "</info>");
	}

	/** fullVerify / logVerify of a CMS signature: reply result, signer, content and dates. */
	String binVerify(Map<String, String> f, String misc) throws Exception {
		byte[] data = signKeys.b64(f.get("src"));
		Object[] r = keys.cmsVerify(signKeys.unwrap(signKeys.b64(f.get("signature"))), 0 == data.length ? null : data);
		X509Certificate c = (X509Certificate) r[0];
		int fl = num(tag(misc, "iFlag"), 16);
		keys.check(c, fl, date(tag(misc, "timeStamp")), tag(misc, "subject"));
		if (0 != (fl & 0x40) && revoked.contains(c.getSerialNumber())) throw new fault(5007, "certificate revoked");
		return "<info>" + el("result", "true") + certXml(c, false) + el("content", signKeys.enc((byte[]) r[1]))
				+ el("certnotafter", signKeys.time(c.getNotAfter())) + el("SignTime", signKeys.time((Date) r[2]))
				+ el("NotBefore", signKeys.time(c.getNotBefore())) + el("NotAfter", signKeys.time(c.getNotAfter()))
				+ el("Email", esc(signKeys.email(c))) + "</info>";
	}

	String xmlSign(Map<String, String> f, String misc, boolean echeck) throws Exception {
		String kn = tag(misc, "keyName");
		byte[] src = signKeys.b64(f.get("src"));
		if (!echeck && !"IFX".equalsIgnoreCase(attr(misc, "info", "signStyle")))
			return signKeys.enc(xmlSig.signDetached(keys.key(kn), keys.cert(kn), src));
		return signKeys.enc(xmlSig.signEnveloped(keys.key(kn), keys.cert(kn), src, echeck ? new ArrayList<String>() : ids(tag(misc, "signid").replaceAll("(?i)</?id>", " "), "\\s+"),
				echeck ? "" : tag(misc.replaceAll("(?is)<signid>.*?</signid>", ""), "id")));
	}

	/** fullVerify of XML: "Normal" = simple signature (signature) over src, "IFX"/"IFXPart" = signed document in src. */
	String xmlVerify(Map<String, String> f, String misc) throws Exception {
		String style = attr(misc, "info", "verifyStyle");
		List<X509Certificate> cs = style.toUpperCase().startsWith("IFX")
				? xmlSig.verify(xmlSig.parse(signKeys.b64(f.get("src"))), null, "IFXPart".equalsIgnoreCase(style) ? num(tag(misc, "Part"), 10) : 0, null, new int[1])
				: xmlSig.verify(xmlSig.parse(signKeys.b64(f.get("signature"))), signKeys.b64(f.get("src")), 0, null, new int[1]);
		for (X509Certificate c : cs)
			keys.check(c, num(tag(misc, "iFlag"), 16), null, tag(misc, "subject"));
		return "<info>" + el("result", "true") + certXml(cs.get(0), false) + "</info>";
	}

	String echeckVerify(Map<String, String> f, String misc) throws Exception {
		int[] n = new int[1];
		List<X509Certificate> cs = xmlSig.verify(xmlSig.parse(signKeys.b64(f.get("signature"))), null, 0, null, n);
		StringBuilder b = new StringBuilder("<info>" + el("result", "true") + el("certCount", "" + cs.size()) + el("fieldCount", "" + n[0]));
		for (X509Certificate c : cs) {
			keys.check(c, num(tag(misc, "iFlag"), 16), null, null);
			b.append(el("certInfo", certXml(c, false)));
		}
		return b.append("</info>").toString();
	}

	/** cipher: <encryption method="sym"> password cipher (Encrypt/Decrypt), method="asym" CMS enveloped data for a
	 * certificate (encryptFlag="true") or opened with keyName's key. Encrypt results are base64 of base64 text. */
	String cipher(Map<String, String> f, String misc, String sid) throws Exception {
		byte[] src = signKeys.b64(f.get("src"));
		if ("sym".equalsIgnoreCase(attr(misc, "encryption", "method"))) {
			String pass = tag(misc, "key");
			if ("Decrypt".equalsIgnoreCase(tag(misc, "cipherMode"))) return signKeys.enc(signKeys.pbe(pass, signKeys.unwrap(src), false));
			return signKeys.enc(signKeys.enc(signKeys.pbe(pass, src, true)).getBytes(ISO));
		}
		if ("true".equalsIgnoreCase(attr(misc, "encryption", "encryptFlag")))
			return signKeys.enc(signKeys.enc(signKeys.envelope(signKeys.parseCert(tag(misc, "certificate").getBytes(ISO)), src)).getBytes(ISO));
		keyOp(sid);
		return signKeys.enc(keys.open(tag(misc, "keyName"), signKeys.unwrap(src)));
	}

	static final String OK = "<info><result>true</result></info>";

	/** FSCrypto: the operation is miscXml's <apiname>; replies are XML. */
	String fs(String x) throws Exception {
		String api = tag(x, "apiname");
		switch (api.toLowerCase()) {
		case "login": {
			String u = tag(x, "account"), p = tag(x, "passowrd"), pw = users.get(u);
			if (null == pw || !(pw.equals(p) || sha1(pw).equalsIgnoreCase(p))) throw new fault(1002, "wrong account or password");
			return "<info>" + el("sessionid", newSession(u)) + "</info>";
		}
		case "logout":
			if (null == sessions.remove(tag(x, "sKey1"))) throw new fault(1001, "invalid session");
			return OK;
		case "regcert":
		case "unregcert": {
			X509Certificate c = signKeys.parseCert(tag(x, "X509Cert").getBytes(ISO));
			if ("regcert".equalsIgnoreCase(api)) {
				members.put(tag(x, "MemberID"), c);
				revoked.remove(c.getSerialNumber());
			} else {
				members.remove(tag(x, "MemberID"));
				revoked.add(c.getSerialNumber());
			}
			return OK;
		}
		case "parsecertbycert": {
			X509Certificate c = signKeys.parseCert(tag(x, "sCert").getBytes(ISO));
			return "<info>" + el("CertSerial", c.getSerialNumber().toString(16).toUpperCase()) + el("CertIssuer", esc(c.getIssuerX500Principal().getName()))
					+ el("CertNotafter", signKeys.time(c.getNotAfter())) + el("CertNotbefore", signKeys.time(c.getNotBefore()))
					+ el("CertSubject", esc(c.getSubjectX500Principal().getName()))
					+ el("CertHash", signKeys.hex(MessageDigest.getInstance("SHA-1").digest(c.getEncoded()))) + "</info>";
		}
		case "certencrypt":
			return "<info>" + el("Cipher", signKeys.enc(signKeys.envelope(signKeys.parseCert(tag(x, "sCert").getBytes(ISO)), signKeys.b64(tag(x, "sData"))))) + "</info>";
		case "certdecrypt":
			keyOp(tag(x, "sKey1"));
			return "<info>" + el("DecryptedData", signKeys.enc(keys.open(tag(x, "sKeyName"), signKeys.unwrap(tag(x, "sCipher").getBytes(ISO))))) + "</info>";
		case "ecksymencrypt": {
			byte[] k = new byte[24];
			if ("true".equalsIgnoreCase(tag(x, "strAutoGenerateKey"))) signKeys.rnd.nextBytes(k);
			else k = key(tag(x, "strHexKey"));
			return "<info>" + el("EncryptedData", signKeys.enc(signKeys.raw(k, signKeys.b64(tag(x, "data")), true))) + el("KeyValue", signKeys.hex(k)) + "</info>";
		}
		case "ecksymdecrypt":
			return "<info>" + el("DecryptedData", signKeys.enc(signKeys.raw(key(tag(x, "strHexKey")), signKeys.b64(tag(x, "cipher")), false))) + "</info>";
		case "ifxsign":
		case "xmlsignbytemplate": {
			keyOp(tag(x, "sKey1"));
			String kn = tag(x, "sKeyName");
			boolean ifx = "ifxsign".equalsIgnoreCase(api);
			byte[] doc = xmlSig.signEnveloped(keys.key(kn), keys.cert(kn), signKeys.b64(tag(x, ifx ? "sXMLData" : "strXLTemplate")),
					ids(tag(x, ifx ? "sSignedIDs" : "sSignIDs"), ","), ifx ? tag(x, "sID") : "");
			return "<info>" + el("Signature", signKeys.enc(doc)) + "</info>";
		}
		case "ifxverify":
		case "xmlverifybytemplate": {
			boolean ifx = "ifxverify".equalsIgnoreCase(api);
			List<X509Certificate> cs = xmlSig.verify(xmlSig.parse(signKeys.b64(tag(x, "sXMLSignature"))), null, 0, ifx ? null : tag(x, "sSignatureId"), new int[1]);
			X509Certificate c = cs.get(0);
			String t = tag(x, "vTime");
			keys.check(c, num(tag(x, "iFlags"), 10), t.matches("[1-9][0-9]*") ? new Date(Long.parseLong(t)) : null, tag(x, "sSubject"));
			return "<info>" + el("Subject", esc(c.getSubjectX500Principal().getName()))
					+ el("Serial", ifx ? c.getSerialNumber().toString(16).toUpperCase() : c.getSerialNumber().toString())
					+ el("Cert", signKeys.enc(c.getEncoded())) + "</info>";
		}
		}
		throw new fault(9002, "unknown FSCrypto api " + api);
	}

	static byte[] key(String hex) throws fault {
		if (!hex.matches("([0-9A-Fa-f]{2}){16}|([0-9A-Fa-f]{2}){24}|([0-9A-Fa-f]{2}){32}")) throw new fault(5012, "key must be 16, 24 or 32 bytes of hex");
		byte[] b = new BigInteger("10" + hex, 16).toByteArray(), k = new byte[hex.length() / 2];
		System.arraycopy(b, b.length - k.length, k, 0, k.length);
		return k;
	}

	static String sha1(String s) throws Exception { return signKeys.hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes())); }
}
