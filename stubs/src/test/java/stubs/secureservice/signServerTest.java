package stubs.secureservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Requests shaped as 002_com's clients send them (secure-service.md §2), posted to the stand-in on 127.0.0.1. */
class signServerTest {
	static HttpServer srv;
	static final String BIN = "com.welnotix.ss.manager.crypto.srv.asym.bin.default", XML = "com.welnotix.ss.manager.crypto.srv.asym.xml.default",
			SYM = "com.welnotix.ss.manager.crypto.srv.sym.bin.default", ADM = "com.welnotix.ss.manager.crypto.srv.admin.default";

	@BeforeAll
	static void up() throws Exception { srv = signServer.start(0); }

	@AfterAll
	static void down() { srv.stop(0); }

	/** Posts the form (name, value, ...; values URL-encoded as the client does) and splits the reply into code, msg, rest. */
	static String[] post(String prov, String method, String... kv) throws Exception {
		StringBuilder b = new StringBuilder("provider_name=" + URLEncoder.encode(prov, "ISO8859_1") + "&method=" + method + "&args=a%3Bb&inti_arg=");
		for (int i = 0; i < kv.length; i += 2)
			b.append("&" + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "fullVerify".equals(method) ? "utf-8" : "ISO8859_1"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + srv.getAddress().getPort() + "/iSecSvr/omni/iGnrSvs.run").openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes());
		}
		assertEquals(200, c.getResponseCode());
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int n; (n = in.read()) >= 0;)
				bo.write(n);
		}
		String[] r = new String(bo.toByteArray(), "ISO-8859-1").split("\t", 4);
		assertEquals("iSecSvr", r[0]);
		return new String[] { r[1], r[2], r[3].trim() };
	}

	static String pem(byte[] b) { return "-----BEGIN DATA-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(b) + "\n-----END DATA-----\n"; }

	static String b64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

	static String text(String b64) { return new String(Base64.getMimeDecoder().decode(b64)); }

	static String auth(String sid) {
		return "<info isEncrypt=\"false\" timeStamp=\"\">\n<id></id>\n<pwd encodedType=\"native\" ></pwd>\n<processContent></processContent>\n<sessionId>" + sid + "</sessionId>\n</info>\n";
	}

	static String login() throws Exception {
		String[] r = post(ADM, "login", "authSys", auth(""), "uname", "admin", "password", "12345", "miscXml", "");
		assertEquals("0", r[0]);
		return r[1];
	}

	static String[] sign(String sid, String key, byte[] data, int flags) throws Exception {
		return post(BIN, "sign", "authSys", auth(""), "miscXml", "<info srcEncodedType=\"native\">\n<!--V0.1--><id> </id><signid></signid>\n<sessionId>" + sid
				+ "</sessionId>\n<keyName>" + key + "</keyName>\n<addArguments><iFlag>" + Integer.toHexString(flags) + "</iFlag></addArguments>\n<logmsg></logmsg></info>",
				"src", pem(data));
	}

	static String[] verify(String sig, byte[] data, int flags, String subject) throws Exception {
		return post(BIN, "fullVerify", "authSys", auth(""), "src", pem(data), "signature", pem(sig.getBytes()), "miscXml",
				"<info dataEncodedType=\"native\" verifyStyle=\"Normal\">\n<sessionId>00</sessionId><signid></signid>\n<keyname>k1</keyname>\n<subject>" + subject
						+ "</subject>\n<addArguments><iFlag>" + Integer.toHexString(flags) + "</iFlag>\n<ssFlag>0</ssFlag>\n<keyUsage></keyUsage>\n<timeStamp></timeStamp>\n"
						+ "<rtnadd>true</rtnadd></addArguments>\n<logmsg></logmsg>\n<RARules>VARule1</RARules>\n</info>");
	}

	@Test
	void loginThenLogout() throws Exception {
		String[] bad = post(ADM, "login", "authSys", auth(""), "uname", "admin", "password", "a12345", "miscXml", "");
		assertNotEquals("0", bad[0]);
		assertEquals("", bad[1]);
		String sid = login();
		assertTrue(sid.matches("[0-9A-F]{32}"));
		assertEquals("0", post(ADM, "logout", "authSys", auth(sid), "miscXml", "")[0]);
		assertNotEquals("0", post(ADM, "logout", "authSys", auth(sid), "miscXml", "")[0]);
	}

	@Test
	void signThenVerifyAndChangedContentFails() throws Exception {
		byte[] data = "test".getBytes("UnicodeLittleUnmarked");
		String[] s = sign(login(), "k1", data, 0x01000004);
		assertEquals("0", s[0]);
		String xml = text(s[1]), sig = xml.replaceAll("(?s).*<signature>(.*)</signature>.*", "$1");
		assertTrue(xml.contains("<subject>CN=k1,OU=Test Keys"), xml);
		String[] v = verify(sig, data, 0x20000040, "CN=k1,C=TW");
		assertEquals("0", v[0], v[2]);
		assertTrue(v[1].startsWith("<info><result>true</result>") && v[1].contains("<content>" + b64(data) + "</content>"), v[1]);
		assertTrue(v[1].contains("<Email>k1@example.test</Email>") && v[1].matches(".*<SignTime>\\d{14}</SignTime>.*"), v[1]);
		String[] changed = verify(sig, "tesT".getBytes("UnicodeLittleUnmarked"), 0x20000010, "");
		assertNotEquals("0", changed[0]);
		assertEquals("", changed[1]);
		assertNotEquals("0", verify(sig, data, 0x20000010, "CN=k")[0]);
	}

	@Test
	void signNeedsSessionAndRunningService() throws Exception {
		String sid = login(), usr = "<info isEncrypt=\"false\" timeStamp=\"\">\n<id>admin</id>\n<pwd encodedType=\"native\" >%s</pwd>\n</info>\n";
		assertEquals("1001", sign("nosuch", "k1", new byte[] { 1 }, 0)[0]);
		assertNotEquals("0", post(ADM, "suspendService", "authSys", auth(sid), "authUsr", String.format(usr, "1234"), "xmlArgu", "")[0]);
		assertEquals("0", post(ADM, "suspendService", "authSys", auth(sid), "authUsr", String.format(usr, "111111"), "xmlArgu", "")[0]);
		assertEquals("1003", sign(sid, "k1", new byte[] { 1 }, 0)[0]);
		assertEquals("0", post(ADM, "startService", "authSys", auth(sid), "authUsr", String.format(usr, "111111"), "xmlArgu", "")[0]);
		assertEquals("0", sign(sid, "k1", new byte[] { 1 }, 0)[0]);
	}

	static String[] sym(String pass, byte[] src, String mode) throws Exception {
		return post(SYM, "cipher", "authSys", auth(""), "src", pem(src), "miscXml", "<info srcEncodedType=\"native\">\n<encryption method=\"sym\" alg=\"des\"><key>" + pass
				+ "</key><cipherMode>" + mode + "</cipherMode></encryption>\n<addArguments></addArguments>\n<logmsg></logmsg></info>");
	}

	@Test
	void symEncryptThenDecrypt() throws Exception {
		byte[] data = "test".getBytes("UnicodeLittleUnmarked");
		String cipher = text(sym("12345678", data, "Encrypt")[1]);
		String[] d = sym("12345678", cipher.getBytes(), "Decrypt");
		assertEquals("0", d[0]);
		assertEquals("test", new String(Base64.getDecoder().decode(d[1]), "UnicodeLittleUnmarked"));
		assertNotEquals("0", sym("87654321", cipher.getBytes(), "Decrypt")[0]);
	}

	static String[] xmlVerify(String sid, String sig, String xml) throws Exception {
		return post(XML, "fullVerify", "authSys", auth(sid), "src", b64(xml.getBytes()), "signature", b64(sig.getBytes()), "miscXml",
				"<info dataEncodedType=\"native\"  verifyStyle=\"Normal\">\n<sessionId>" + sid + "</sessionId>\n<keyname>sign</keyname>\n<subject></subject>\n"
						+ "<addArguments><iFlag>0</iFlag>\n<ssFlag>0</ssFlag>\n<keyUsage></keyUsage>\n<timeStamp></timeStamp>\n<rtnadd></rtnadd></addArguments>\n<logmsg></logmsg>\n</info>");
	}

	@Test
	void xmlSignThenVerify() throws Exception {
		String sid = login();
		String[] s = post(XML, "sign", "authSys", auth(sid), "src", b64("test".getBytes()), "miscXml", "<info srcEncodedType=\"native\" signStyle=\"simple\">\n<sessionId>" + sid
				+ "</sessionId><signid></signid>\n<keyName>sign</keyName>\n<addArguments><iFlag>0</iFlag></addArguments>\n<logmsg></logmsg></info>");
		assertEquals("0", s[0], s[2]);
		String sig = text(s[1]);
		assertTrue(sig.startsWith("<ds:Signature") && sig.contains("<ds:X509Certificate>"), sig);
		String[] v = xmlVerify(sid, sig, "test");
		assertEquals("0", v[0], v[2]);
		assertTrue(v[1].contains("<subject>CN=sign,"), v[1]);
		assertNotEquals("0", xmlVerify(sid, sig, "Test")[0]);
	}

	static String[] ifxVerify(String doc) throws Exception {
		return post(XML, "fullVerify", "authSys", auth(""), "src", b64(doc.getBytes("UTF-8")), "signature", "", "miscXml", "<info srcEncodedType=\"native\" verifyStyle=\"IFX\">\n"
				+ "<sessionId></sessionId>\n<keyName>sign</keyName><subject></subject>\n<addArguments><iFlag>0</iFlag>\n<ssFlag>0</ssFlag>\n<keyUsage>0</keyUsage>\n<time>null</time></addArguments>\n<logmsg></logmsg></info>");
	}

	@Test
	void ifxSignThenVerify() throws Exception {
		String doc = "<?xml version=\"1.0\" encoding=\"big5\"?>\n<IFX xmlns=\"http://www.ifxforum.org\"><SignOnRq Id=\"SignOnRq\"><Pswd>1234</Pswd></SignOnRq>"
				+ "<PaySvcRq Id=\"PaySvcRq\"><Memo>\u7db2\u8def</Memo></PaySvcRq><Other>x</Other></IFX>\n";
		String[] s = post(XML, "sign", "authSys", auth(login()), "src", b64(doc.getBytes("UTF-8")), "miscXml", "<info srcEncodedType=\"native\" signStyle=\"IFX\">\n"
				+ "<keyName>sign</keyName>\n<id>S1</id><signid><id>SignOnRq</id><id>PaySvcRq</id></signid>\n<addArguments><iFlag>0</iFlag></addArguments>\n<logmsg></logmsg></info>");
		assertEquals("0", s[0], s[2]);
		String signed = text(s[1]);
		assertTrue(signed.contains("<Memo>&#32178;&#36335;</Memo>") && signed.contains("<ds:Signature xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" Id=\"S1\">"), signed);
		assertEquals("0", ifxVerify(signed)[0]);
		assertEquals("0", ifxVerify(signed.replace("<Other>x", "<Other>y"))[0]);
		assertNotEquals("0", ifxVerify(signed.replace("1234", "1235"))[0]);
	}
}
