/*
 * Runs the certificate verifier daemon against a chain folder holding one root entry, whose CRL
 * comes from a local HTTP server, then swaps the served CRL to show when the daemon picks it up. A
 * revoked end-entity certificate first verifies with code 0. It still does after the CRL's
 * one-second refresh time has passed. It reports 8020 only once interrupting the daemon's wait
 * makes it check again and refetch.
 */
package com.jaldera.framework.provider.manager.daemon.cert;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.base.icArguStore;
import com.jaldera.framework.provider.crypto.util.cert.testPki;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class certsVerifierManageDaemonImplTest {
	static final String ROOT = "CN=Test Root, O=Jaldera, C=TW";
	/**
	 * The HTTP handler thread reads this on each request while the test thread replaces it;
	 * volatile makes each new CRL visible to the next fetch.
	 */
	static volatile byte[] served;

	/**
	 * Verifies a PEM certificate at the current time through the daemon's verifier and returns the
	 * code the verifier leaves in the store's iArgu field.
	 */
	static int check(certsVerifierManageDaemonImpl daemon, String pem) {
		icArguStore iarg = new icArguStore();
		daemon.getVerifier().verifyCert(pem, new Date(), true, iarg);
		return iarg.iArgu;
	}

	/** The daemon loads its chain folder, fetches the CRL at start and again when its check finds the CRL's period over. */
	@Test
	public void loadsTheChainFolderAndRefreshesTheCrl(@TempDir Path dir) throws Exception {
		KeyPair rootKeys = testPki.keys();
		X509Certificate root = testPki.cert(ROOT, ROOT, rootKeys.getPublic(), rootKeys.getPrivate(), 1, true);
		KeyPair ee = testPki.keys();
		String revoked = testPki.pem(testPki.cert("CN=Revoked, O=Jaldera, C=TW", ROOT, ee.getPublic(), rootKeys.getPrivate(), 11, false));
		served = testPki.crl(ROOT, rootKeys.getPrivate());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/root.crl", ex -> {
			byte[] b = served;
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		server.start();
		File chains = dir.resolve("chains").toFile();
		chains.mkdirs();
		// The root entry carries the root certificate and a CRL element pointing at the local
		// server, with a periodic refresh time of 0:0:1, which the 1100 ms sleep below outlasts.
		String xml = "<root cn=\"Test Root\" subject=\"" + ROOT + "\"><content type=\"root\" id=\"root\" AKI=\"\" desciption=\"test root\">"
				+ "<certificate>" + testPki.pem(root) + "</certificate><CRL type=\"url\" refreshType=\"period\" refreshTime=\"0:0:1\">http://127.0.0.1:"
				+ server.getAddress().getPort() + "/root.crl</CRL></content></root>";
		Files.write(new File(chains, "root.xml").toPath(), xml.getBytes("UTF-8"));

		certsVerifierManageDaemonImpl daemon = new certsVerifierManageDaemonImpl(chains.getPath());
		daemon.setDaemon(true);
		daemon.start();
		try {
			// Waits up to five seconds for the daemon to reach a timed wait, taken as the sign
			// that the folder load and first CRL fetch are done.
			for (int i = 0; i < 50 && daemon.getState() != Thread.State.TIMED_WAITING; i++) Thread.sleep(100);
			assertEquals(0, check(daemon, revoked));
			// The new CRL lists serial 11, the revoked certificate's serial; only the server's
			// answer changes, and nothing is pushed to the daemon.
			served = testPki.crl(ROOT, rootKeys.getPrivate(), 11);
			Thread.sleep(1100);
			assertEquals(0, check(daemon, revoked)); // held until the daemon's next check
			daemon.interrupt(); // its minute's wait, cut short
			int code = 0;
			// Polls for up to five seconds because the refetch happens on the daemon thread after
			// the interrupt; code keeps the last result for the assertion.
			for (int i = 0; i < 50 && (code = check(daemon, revoked)) == 0; i++) Thread.sleep(100);
			assertEquals(8020, code);
		} finally {
			daemon.stop();
			server.stop(0);
		}
	}
}
