/*
 * Exercises secureSrv end to end against the signServer HTTP server on a loopback port. It covers
 * logins and sessions, service start, suspend and queries, users and passwords, and signing and
 * verifying in plain, XML, IFX and e-check forms. It also covers certificate checks, symmetric and
 * certificate encryption, and the FS_ calls. One server serves the whole class while each test
 * gets a new secureSrv logged in as admin, so server-side state such as created users, passwords,
 * service status and registrations carries from test to test. The last two tests run the main
 * thread with captured output and send calls to a port nothing listens on.
 */
package com.welnotix.framework.mb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.secureservice.signServer;

/** secureSrv against the stand-in signing service on 127.0.0.1 (one job per test). */
class secureSrvTest {
	/**
	 * Shared by every test; started once in up and stopped once in down.
	 */
	static HttpServer srv;
	static String url;
	secureSrv sso;
	String sid;

	@BeforeAll
	static void up() throws Exception {
		srv = signServer.start(0);
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address.
		url = "http://127.0.0.1:" + srv.getAddress().getPort() + "/iSecSvr/omni/iGnrSvs.run";
	}

	@AfterAll
	static void down() { srv.stop(0); }

	@BeforeEach
	void login() throws Exception {
		sso = new secureSrv(url);
		// The error text is the assertion message, so a failed login shows the server's reason.
		assertEquals(0, sso.Login("admin", "12345", ""), sso.GetErrorMsg());
		sid = sso.GetSessionID();
	}

	@Test
	void loginLogoutSession() throws Exception {
		assertTrue(sid.length() > 0);
		// After Login, GetKey1 returns the same value as the session id.
		assertEquals(sid, sso.GetKey1());
		secureSrv other = new secureSrv(url);
		// A wrong password returns a non-zero code and leaves the other client's session empty.
		assertNotEquals(0, other.Login("admin", "a12345", ""));
		assertEquals("", other.GetSessionID());
		assertEquals(0, sso.Logout(sid, ""), sso.GetErrorMsg());
		assertEquals("", sso.GetSessionID());
		// A second logout of the same session fails, which shows that the server dropped it.
		assertNotEquals(0, sso.Logout(sid, ""));
	}

	@Test
	void startSuspendAndQueryService() throws Exception {
		// The start with 1234 is refused, while 111111 is accepted for both suspend and start; the
		// test leaves the service started.
		assertNotEquals(0, sso.AdmStartService(sid, "1234", ""));
		assertEquals(0, sso.AdmSuspendService(sid, "111111", ""), sso.GetErrorMsg());
		// AdmMoniter puts the status text where GetSuccessMsg reads it only when the call returns
		// 0.
		assertEquals(0, sso.AdmMoniter(""));
		assertEquals("suspended", sso.GetSuccessMsg());
		assertEquals(0, sso.AdmStartService(sid, "111111", ""), sso.GetErrorMsg());
		assertEquals(0, sso.AdmMoniter(""));
		assertEquals("started", sso.GetSuccessMsg());
		assertEquals(0, sso.AdmQueryService(""));
		assertTrue(sso.GetSuccessMsg().contains("asym.bin"), sso.GetSuccessMsg());
	}

	@Test
	void usersAndPasswords() throws Exception {
		assertEquals(0, sso.CreateUser(sid, "pw1", "u1", "u1@example.com", "", "k1"), sso.GetErrorMsg());
		// A second CreateUser with the same name u1 fails.
		assertNotEquals(0, sso.CreateUser(sid, "pw1", "u1", "", "", "k1"));
		secureSrv u1 = new secureSrv(url);
		assertEquals(0, u1.Login("u1", "pw1", ""));
		assertNotEquals(0, u1.ChangeUserPass(u1.GetSessionID(), "bad", "pw2", "pw2"));
		assertEquals(0, u1.ChangeUserPass(u1.GetSessionID(), "pw1", "pw2", "pw2"), u1.GetErrorMsg());
		// The admin sets u1's password without knowing the old one, so pw2 stops working and only
		// pw3 logs in.
		assertEquals(0, sso.AdmChangeUserPass(sid, "u1", "pw3", "pw3"), sso.GetErrorMsg());
		assertNotEquals(0, u1.Login("u1", "pw2", ""));
		assertEquals(0, u1.Login("u1", "pw3", ""));
		// The startup password is changed to 222222 and then set back to 111111, so start calls in
		// the other tests still succeed with 111111.
		assertEquals(0, sso.AdmChangeStartupPass(sid, "111111", "222222", "222222"), sso.GetErrorMsg());
		assertNotEquals(0, sso.AdmStartService(sid, "111111", ""));
		assertEquals(0, sso.AdmChangeStartupPass(sid, "222222", "111111", "111111"));
	}

	@Test
	void signThenVerify() throws Exception {
		// Signs hello under sign; the signature, serial and subject are then read from the same
		// object.
		assertEquals(0, sso.Sign(sid, "sign", "hello", 0), sso.GetErrorMsg());
		String sig = sso.GetSignature(), serial = sso.GetSerial();
		assertTrue(sso.GetSubject().length() > 0);
		secureSrv va = new secureSrv(url);
		// A fresh client that never logged in verifies with an empty session and gets 0.
		assertEquals(0, va.Verify("", "sign", sig, "hello", "", secureSrv.SS_FLAG_VERIFY_FULL, 0, null, true), va.GetErrorMsg());
		assertEquals("hello", va.GetContent());
		assertEquals(serial, va.GetSerial());
		assertEquals(sso.GetSubject(), va.GetSubject());
		assertEquals("sign@example.test", va.GetCertEMail());
		// The signing time lies within the certificate's validity: not-before is at or before it,
		// and it is strictly before not-after.
		assertTrue(va.GetCertNotBefore().compareTo(va.GetTimeStamp()) <= 0 && va.GetTimeStamp().compareTo(va.GetCertNotAfter()) < 0);
		// Both spellings of the not-after getter return the same value.
		assertEquals(va.GetCertNotAfter(), va.getCertNotAfter());
		assertEquals(0, va.VAVerify("", "sign", sig, null, "", secureSrv.SS_FLAG_VERIFY_FULL, 0, null, true, "VARule1"), va.GetErrorMsg());
		assertEquals(0, va.logVerify(sig, null), va.GetErrorMsg());
		// Changing one letter of the content, hello to hellO, makes verification fail.
		assertNotEquals(0, va.Verify("", "sign", sig, "hellO", "", secureSrv.SS_FLAG_VERIFY_FULL, 0, null, true));
	}

	@Test
	void verifyCertAndOcsp() throws Exception {
		assertEquals(0, sso.Sign(sid, "sign", "x", 0));
		String cert = sso.GetCert();
		assertEquals(0, sso.VerifyCert(sid, cert), sso.GetErrorMsg());
		assertEquals(0, sso.OCSPVerify(sid, cert, "twca"), sso.GetErrorMsg());
		// A certificate cut to its first 40 characters is rejected.
		assertNotEquals(0, sso.VerifyCert(sid, cert.substring(0, 40)));
	}

	@Test
	void symEncryptDecrypt() throws Exception {
		// A failing VerifyCert comes first, so the SymEncrypt that follows must still return 0 on
		// its own.
		assertNotEquals(0, sso.VerifyCert(sid, "x"));
		assertEquals(0, sso.SymEncrypt("12345678", "test"), sso.GetErrorMsg());
		String cipher = sso.GetCipher();
		assertEquals(0, sso.SymDecrypt("12345678", cipher), sso.GetErrorMsg());
		assertEquals("test", sso.GetDecryptedData());
		int c = sso.SymDecrypt("87654321", cipher);
		// A wrong key may either fail or decrypt to other text; either outcome passes, and only a
		// decryption back to test fails the assertion.
		assertTrue(0 != c || !"test".equals(sso.GetDecryptedData()));
	}

	@Test
	void certEncryptDecrypt() throws Exception {
		assertEquals(0, sso.Sign(sid, "sign", "x", 0));
		// Encrypts to the certificate returned by the Sign above; decryption then uses the session
		// and the name sign.
		assertEquals(0, sso.CertEncrypt(sso.GetCert(), "secret", 0), sso.GetErrorMsg());
		String cipher = sso.GetCipher();
		assertEquals(0, sso.CertDecrypt(sid, "sign", cipher, 0), sso.GetErrorMsg());
		assertEquals("secret", sso.GetDecryptedData());
	}

	/**
	 * One IFX document with two elements carrying Id attributes, SignOnRq and PaySvcRq, which the
	 * IFX tests sign by Id. The tamper checks change the Amt of 600 to 601.
	 */
	static final String IFX = "<IFX><SignOnRq Id=\"SignOnRq\"><CustId>1</CustId></SignOnRq><PaySvcRq Id=\"PaySvcRq\"><Amt>600</Amt></PaySvcRq></IFX>";

	@Test
	void xmlSignVerify() throws Exception {
		assertEquals(0, sso.XMLSign(sid, "sign", "test", 0, ""), sso.GetErrorMsg());
		String sig = sso.GetSignature();
		// The result is an XML signature, so its text contains SignatureValue.
		assertTrue(sig.contains("SignatureValue"), sig);
		assertEquals(0, sso.XMLVerify(sid, "sign", sig, "test", "", 0, 0, null, true, 0), sso.GetErrorMsg());
		assertTrue(sso.GetSubject().contains("CN=sign"));
		assertNotEquals(0, sso.XMLVerify(sid, "sign", sig, "tesT", "", 0, 0, null, true, 0));
		// The message is longer than two characters, which is longer than the two-character
		// defaults that doProcRetObject falls back on.
		assertTrue(sso.GetErrorMsg().length() > 2, sso.GetErrorMsg());
		// The byte[] overloads sign and verify under the other name, k1, whose subject carries
		// CN=k1.
		assertEquals(0, sso.XMLSign(sid, "k1", "test".getBytes(), 0, ""), sso.GetErrorMsg());
		assertEquals(0, sso.XMLVerify(sid, "k1", sso.GetSignature(), "test".getBytes(), "", 0, 0, null, true, 0), sso.GetErrorMsg());
		assertTrue(sso.GetSubject().contains("CN=k1"), sso.GetSubject());
	}

	@Test
	void countAndRemoveSignature() throws Exception {
		assertEquals(0, sso.IFXSign(sid, "sign", IFX, "", "SignOnRq,PaySvcRq", 0), sso.GetErrorMsg());
		String doc = sso.GetSignature();
		// The call itself returns 0 for success and the count comes from GetCountSignature: one
		// after IFXSign, and zero for the XML that XMLRemoveSignature leaves in GetOrignalXML.
		assertEquals(0, sso.XMLCountSignature(sid, doc));
		assertEquals(1, sso.GetCountSignature());
		assertEquals(0, sso.XMLRemoveSignature(sid, doc));
		assertEquals(0, sso.XMLCountSignature(sid, sso.GetOrignalXML()));
		assertEquals(0, sso.GetCountSignature());
	}

	@Test
	void ifxSignVerify() throws Exception {
		assertEquals(0, sso.IFXSign(sid, "sign", IFX, "", "SignOnRq,PaySvcRq", 0), sso.GetErrorMsg());
		String doc = sso.GetSignature();
		assertEquals(0, sso.IFXVerify(sid, "sign", doc, "", 0, 0, 0, null, true), sso.GetErrorMsg());
		assertTrue(sso.GetSubject().contains("CN=sign"));
		assertEquals(0, sso.IFXVerifyByPart(sid, "sign", doc, 1, "", 0, 0, 0, null, true), sso.GetErrorMsg());
		// Changing the amount from 600 to 601 in the signed document must make IFX verification
		// fail.
		assertNotEquals(0, sso.IFXVerify(sid, "sign", doc.replace(">600<", ">601<"), "", 0, 0, 0, null, true));
	}

	@Test
	void echeckSignVerify() throws Exception {
		assertEquals(0, sso.EcheckSign(sid, "k1", IFX, "", "", 0), sso.GetErrorMsg());
		assertEquals(0, sso.EcheckVerify(sid, "k1", sso.GetSignature(), 0, 0, null, true), sso.GetErrorMsg());
		// After each EcheckVerify, GetCertInfo(1, 1) carries the CN of the signer used for that
		// round.
		assertTrue(sso.GetCertInfo(1, 1).contains("CN=k1"));
		assertEquals(0, sso.EcheckSign(sid, "sign", IFX, "", "", 0), sso.GetErrorMsg());
		assertEquals(0, sso.EcheckVerify(sid, "sign", sso.GetSignature(), 0, 0, null, true), sso.GetErrorMsg());
		assertEquals(1, sso.GetCertCount());
		assertEquals(1, sso.GetFieldCount());
		assertTrue(sso.GetCertInfo(1, 1).contains("CN=sign"), sso.GetCertInfo(1, 1));
		assertTrue(sso.GetCertInfo(1, 2).length() > 0 && sso.GetCertInfo(1, 0).length() > 100);
	}

	@Test
	void fsLoginLogout() throws Exception {
		// Pins the output of FS_PasswordHash for 12345 as a 40-character upper-case hex string.
		assertEquals("8CF1F30393E2AC5E428CC5F66BBF14FC70D61417", secureSrv.FS_passwordHash("12345"));
		// FS_Login refuses the hash of 1234; fsCipher and fsXmlSignatures pass the plain 12345 and
		// also get 0.
		assertNotEquals(0, sso.FS_Login("admin", secureSrv.FS_passwordHash("1234")));
		assertEquals(0, sso.FS_Login("admin", secureSrv.FS_passwordHash("12345")), sso.FS_GetErrorMsg());
		// The FS session key that the later FS_ calls and FS_Logout take.
		String key1 = sso.FS_GetKe1();
		assertTrue(key1.length() > 0);
		assertEquals(0, sso.FS_Logout(key1, ""), sso.FS_GetErrorMsg());
		assertNotEquals(0, sso.FS_Logout(key1, ""));
	}

	@Test
	void fsCertificates() throws Exception {
		assertEquals(0, sso.Sign(sid, "k1", "x", 0));
		String cert = sso.GetCert();
		assertEquals(0, sso.FS_ParseCertByCert(cert, ""), sso.FS_GetErrorMsg());
		assertEquals(sso.GetSerial(), sso.FS_GetCertSerial());
		assertEquals(sso.GetSubject(), sso.FS_GetCertSubject());
		// The certificate hash is 40 characters long.
		assertEquals(40, sso.FS_GetCertHash().length());
		assertTrue(sso.FS_GetCertIssuer().length() > 0 && sso.FS_GetCertNotbefore().compareTo(sso.FS_GetCertNotafter()) < 0);
		// After UnRegCert under m1 the OCSP check fails, and after RegCert it succeeds again, so
		// the test ends with the certificate registered.
		assertEquals(0, sso.UnRegCert("m1", cert), sso.FS_GetErrorMsg());
		assertNotEquals(0, sso.OCSPVerify(sid, cert, "twca"));
		assertEquals(0, sso.RegCert("m1", cert), sso.FS_GetErrorMsg());
		assertEquals(0, sso.OCSPVerify(sid, cert, "twca"), sso.GetErrorMsg());
	}

	@Test
	void fsCipher() throws Exception {
		assertEquals(0, sso.FS_Login("admin", "12345"));
		String key1 = sso.FS_GetKe1();
		assertEquals(0, sso.Sign(sid, "k1", "x", 0));
		assertEquals(0, sso.FS_CertEncrypt(sso.GetCert(), "data", 0, 0), sso.FS_GetErrorMsg());
		assertEquals(0, sso.FS_CertDecrypt(key1, "k1", sso.FS_GetCipher(), 0, 0, false), sso.FS_GetErrorMsg());
		assertEquals("data", sso.FS_GetDecryptedData());
		// Encrypts with an empty key argument; the key used comes back in hex from
		// FS_GetHEXECKKeyValue and the cipher comes back as bytes.
		assertEquals(0, sso.FS_ECKSymEncrypt(key1, "", "sym data".getBytes(), true, 0), sso.FS_GetErrorMsg());
		String hexKey = sso.FS_GetHEXECKKeyValue();
		byte[] enc = sso.FS_GetEncryptedDataBin();
		assertEquals(0, sso.FS_ECKSymDecrypt(key1, hexKey, enc, 0), sso.FS_GetErrorMsg());
		assertEquals("sym data", new String(sso.FS_GetDecryptedDataBin()));
		// Replaces every occurrence of the first hex digit with 0, or with 1 when that digit is 0,
		// so the key always differs and decryption must fail.
		assertNotEquals(0, sso.FS_ECKSymDecrypt(key1, hexKey.replace(hexKey.charAt(0), hexKey.charAt(0) == '0' ? '1' : '0'), enc, 0));
	}

	@Test
	void fsXmlSignatures() throws Exception {
		assertEquals(0, sso.FS_Login("admin", "12345"));
		String key1 = sso.FS_GetKe1();
		assertEquals(0, sso.FS_IFXSign(key1, "sign", IFX, "s1", "SignOnRq,PaySvcRq", 0), sso.FS_GetErrorMsg());
		String doc = sso.FS_GetSignature();
		assertEquals(0, sso.FS_IFXVerify(key1, "sign", doc, "", 0, 0, 0, null, true), sso.FS_GetErrorMsg());
		assertTrue(sso.FS_GetSubject().contains("CN=sign") && sso.FS_GetCert().length() > 100);
		String serial = sso.FS_GetSerial();
		// Signs only PaySvcRq through the template call; verifying with IFX as the template must
		// then report the same signer serial as the IFX signature did.
		assertEquals(0, sso.FS_XMLSignByTemplate(key1, "sign", IFX, "PaySvcRq", 0), sso.FS_GetErrorMsg());
		doc = sso.FS_GetSignature();
		assertEquals(0, sso.FS_XMLVerifyByTemplate(key1, "sign", doc, "", IFX, "", 0, 0, 0, null, true), sso.FS_GetErrorMsg());
		assertEquals(serial, sso.FS_GetSerial());
		// A changed amount must make the template-signed document fail IFX verification.
		assertNotEquals(0, sso.FS_IFXVerify(key1, "sign", doc.replace(">600<", ">601<"), "", 0, 0, 0, null, true));
	}

	/** secureSrv.main's thread, its service URLs from the setting secureSrv.urls: verify, login, sign, logout. */
	@Test
	void mainThreadRuns() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// MyThread reads its service URLs from the secureSrv.urls property, which here holds the
		// test server's URL.
		System.setProperty("secureSrv.urls", url);
		try {
			System.setOut(new PrintStream(bo, true));
			// run is called directly, so the work happens on the test thread and all output is
			// captured before System.out is restored.
			new MyThread("").run();
		} finally {
			System.setOut(out);
			System.clearProperty("secureSrv.urls");
		}
		String printed = bo.toString();
		// Success means the output ends with ok followed by a line separator and contains no " =>
		// ".
		assertTrue(printed.endsWith("ok" + System.lineSeparator()) && !printed.contains(" => "), printed);
	}

	/** A service that doesn't answer: the calls report a non-zero code instead of success. */
	@Test
	void unreachableService() throws Exception {
		// Binds a loopback port and closes it right after the client is built, so the client
		// targets a port that nothing listens on.
		ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		secureSrv down = new secureSrv("http://127.0.0.1:" + gone.getLocalPort() + "/iSecSvr/omni/iGnrSvs.run");
		gone.close();
		assertNotEquals(0, down.Login("admin", "12345", ""));
		assertEquals("", down.GetSessionID());
		// sid comes from the admin login on the working server; the client pointed at the closed
		// port fails anyway.
		assertNotEquals(0, down.Sign(sid, "sign", "x", 0));
		assertNotEquals(0, down.FS_Login("admin", "12345"));
		assertNotEquals(0, down.FS_ParseCertByCert("x", ""));
	}
}
