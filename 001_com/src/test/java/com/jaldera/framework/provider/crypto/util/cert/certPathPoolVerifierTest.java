/*
 * Tests certPathPoolVerifier on a chain folder that holds one root certificate. The root's CRL
 * comes either from a file or from a URL served on loopback, and failed downloads are reported by
 * mail to a local SMTP server. pool writes the chain XML and a root.crl that lists serial 11, then
 * initializes the verifier. check runs verifyCert and returns the code it leaves in an
 * icArguStore. The HTTP handler answers with whatever served holds at that moment, so each test
 * changes the list by assigning it. Each refresh is then triggered by a fetchCRL call, or by a
 * check made while no list is held.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jaldera.base.icArguStore;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class certPathPoolVerifierTest {
	static final String ROOT = "CN=Test Root, O=Jaldera, C=TW";
	static KeyPair rootKeys;
	static X509Certificate root;
	static String good, revoked, expired, unknown;
	static HttpServer server;
	static volatile byte[] served;	// the CRL the server answers with, or null for 404
	static String url;

	@BeforeAll
	static void pki() throws Exception {
		// The root is serial 1. good (10), revoked (11) and expired (12) share one key; expired's
		// validity ended a day ago, and unknown is signed by an unrelated key and issuer.
		rootKeys = testPki.keys();
		root = testPki.cert(ROOT, ROOT, rootKeys.getPublic(), rootKeys.getPrivate(), 1, true);
		KeyPair ee = testPki.keys();
		good = testPki.pem(testPki.cert("CN=Good, O=Jaldera, C=TW", ROOT, ee.getPublic(), rootKeys.getPrivate(), 10, false));
		revoked = testPki.pem(testPki.cert("CN=Revoked, O=Jaldera, C=TW", ROOT, ee.getPublic(), rootKeys.getPrivate(), 11, false));
		long now = System.currentTimeMillis();
		expired = testPki.pem(testPki.cert("CN=Expired, O=Jaldera, C=TW", ROOT, ee.getPublic(), rootKeys.getPrivate(), 12,
				new Date(now - 30 * testPki.DAY), new Date(now - testPki.DAY), false));
		KeyPair other = testPki.keys();
		unknown = testPki.pem(testPki.cert("CN=Stranger, O=Elsewhere, C=TW", "CN=Other CA, O=Elsewhere, C=TW",
				ee.getPublic(), other.getPrivate(), 13, false));

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/root.crl", ex -> {
			byte[] b = served;
			// With no list, the handler answers 404 with a length of -1, which sends no body.
			ex.sendResponseHeaders(null == b ? 404 : 200, null == b ? -1 : b.length);
			if (null != b) {
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/root.crl";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/** One chain file holding the root certificate, whose CRL element is given. */
	static certPathPoolVerifier pool(Path dir, String crlElement) throws Exception {
		File chains = dir.resolve("chains").toFile();
		chains.mkdirs();
		// The chain file embeds the root's PEM and the given CRL element; root.crl is written
		// beside it whether or not the element names it.
		String xml = "<root cn=\"Test Root\" subject=\"CN=Test Root, O=Jaldera, C=TW\">"
				+ "<content type=\"root\" id=\"root\" AKI=\"\" desciption=\"test root\">"
				+ "<certificate>" + testPki.pem(root) + "</certificate>" + crlElement + "</content></root>";
		Files.write(new File(chains, "root.xml").toPath(), xml.getBytes("UTF-8"));
		Files.write(new File(chains, "root.crl").toPath(), testPki.crl(ROOT, rootKeys.getPrivate(), 11));
		certPathPoolVerifier pv = new certPathPoolVerifier();
		pv.initialize(chains.getPath());
		return pv;
	}

	/**
	 * The boolean result and the code must agree: true exactly when the code is 0.
	 */
	static int check(certPathPoolVerifier pv, String pem) {
		icArguStore iarg = new icArguStore();
		boolean ok = pv.verifyCert(pem, new Date(), true, iarg);
		assertEquals(0 == iarg.iArgu, ok);
		return iarg.iArgu;
	}

	@Test
	public void chainFolderWithCrlFileChecksCertificates(@TempDir Path dir) throws Exception {
		certPathPoolVerifier pv = pool(dir,
				"<CRL type=\"file\" refreshType=\"period\" refreshTime=\"1:0:0\">root.crl</CRL>");
		assertEquals(0, check(pv, good));
		// Revoked gives 8020, expired 8011, an issuer outside the pool 8209, and text that is not
		// a certificate 8040.
		assertEquals(8020, check(pv, revoked));
		assertEquals(8011, check(pv, expired));
		assertEquals(8209, check(pv, unknown));
		assertEquals(8040, check(pv, "not a certificate"));
	}

	@Test
	public void crlFromUrlIsFetchedAndRefreshed(@TempDir Path dir) throws Exception {
		// An empty list, and a refreshTime of 0:0:0.
		served = testPki.crl(ROOT, rootKeys.getPrivate());
		certPathPoolVerifier pv = pool(dir,
				"<CRL type=\"url\" refreshType=\"period\" refreshTime=\"0:0:0\">" + url + "</CRL>");
		// Revoked passes, so the list fetched from the URL is used in place of the root.crl file
		// that lists 11.
		assertEquals(0, check(pv, revoked));
		// the fetched list is kept in the CRLs folder beside the chain folder
		File saved = dir.resolve("CRLs").resolve(url.replace(":", "").replace('/', '_')).toFile();
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		served = testPki.crl(ROOT, rootKeys.getPrivate(), 11);
		// Asked to refetch, the verifier picks up the new list, which now revokes 11.
		pv.fetchCRL(false);
		assertEquals(8020, check(pv, revoked));
		assertEquals(0, check(pv, good));
	}

	/**
	 * The mail settings come from the chain's failureResponse or from the CRL element's attributes;
	 * either way a failed fetch, at start or later, mails its notice.
	 */
	@Test
	public void failedFetchMailsItsNoticeAndIsRetriedOnDemand(@TempDir Path dir) throws Exception {
		// Port 0 lets GreenMail pick a free port, which the test reads back for the settings.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			String host = "127.0.0.1:" + smtp.getSmtp().getPort();
			// The first chain gives the SMTP host and recipient in a failureResponse element, the
			// second as attributes of the CRL element.
			String[] chains = {
				"<failureResponse><smtpHost>" + host + "</smtpHost><to>ops@jaldera.test</to></failureResponse>"
					+ "<CRL type=\"url\" refreshType=\"period\" refreshTime=\"1:0:0\">" + url + "</CRL>",
				"<CRL type=\"url\" refreshType=\"period\" refreshTime=\"1:0:0\" failMailSMTP=\"" + host
					+ "\" failMailTo=\"ops@jaldera.test\">" + url + "</CRL>" };
			// Each chain gets its own folder, but the mails pile up in one server, so chain i
			// waits for 2i+1 mails in total, and the notice for its initial failure is message 2i.
			for (int i = 0; i < chains.length; i++) {
				// A 404 at initialize makes the first fetch fail.
				served = null;
				certPathPoolVerifier pv = pool(dir.resolve("c" + i), chains[i]);
				assertTrue(smtp.waitForIncomingEmail(5000, 2 * i + 1));
				MimeMessage mail = smtp.getReceivedMessages()[2 * i];
				assertTrue(mail.getSubject().startsWith("CRL 下載失敗通知"));
				assertTrue(((String) mail.getContent()).contains(url));
				assertEquals("ops@jaldera.test", mail.getAllRecipients()[0].toString());

				// no CRL held: a check asks for it at once, without waiting for the next period
				served = testPki.crl(ROOT, rootKeys.getPrivate(), 11);
				// With no list held, the check fetches one at once and finds 11 revoked.
				assertEquals(8020, check(pv, revoked));

				// a later refresh that fails mails again and keeps the list it has
				served = null;
				// This refresh gets a 404 and must send a second notice, bringing the total to
				// 2i+2.
				pv.fetchCRL(true);
				assertTrue(smtp.waitForIncomingEmail(5000, 2 * i + 2));
				// The list fetched before the failure stays in use.
				assertEquals(8020, check(pv, revoked));
			}
		} finally {
			// Stopped in finally so a failed assertion does not leave the port bound.
			smtp.stop();
		}
	}
}
