/*
 * Tests certCRLVerifier in each revocation mode that the VA daemon's enableCRLVerifyType selects.
 * Type 0 or 1 reads the CRL files, type 2 queries a CertRevRecord_0 table in an in-memory H2
 * database, and type 3 reads the files named by a system property. setup builds a self-signed UCA,
 * one good and one revoked certificate, and a CRL listing the revoked serial, then serves that CRL
 * over HTTP on loopback. verifier installs the shared vaSettings as webInitializeBase.vaDaemon and
 * loads the table. reset undoes the global changes after each test: the provider list, the daemon
 * and the system properties.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.manager.daemon.cert.vaVerifierManageDaemon;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;
import com.jaldera.jce.provider.iX509Certificate;
import com.sun.net.httpserver.HttpServer;
import com.welnotix.framework.provider.po.setup.webInitializeBase;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Hashtable;
import java.security.KeyPair;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class certCRLVerifierTest {
	static final String UCA = "CN=Test UCA, O=Jaldera, C=TW";
	static final String CDP = "http://127.0.0.1/taica/uca.crl";
	static KeyPair ucaKeys;
	static iX509Certificate uca, good, revoked;
	static HttpServer server;
	static byte[] crl;
	static String base;

	/** The settings certCRLVerifier reads from the VA daemon. */
	static class vaSettings extends vaVerifierManageDaemon {
		/**
		 * The chain verifier is the only collaborator these settings supply; getChainVerifier
		 * returns it and the other getters return null.
		 */
		certChainVerifier chain = new certChainVerifier();
		public certRuleVerifier getRuleVerifier() { return null; }
		public certChainVerifier getChainVerifier() { return chain; }
		public certCRLVerifier getUCAVerifier() { return null; }
		public void AlertMailMsg(String msg) {}
		public threadProviderBase cloneMe() { return null; }
		public boolean onStart(Object argu) { return true; }
		public boolean onTerminate(Object argu) { return true; }
		public void daemonMain() {}
	}
	/**
	 * One instance is shared by every test; verifier sets its type each time, and
	 * type1ChecksTheCrlFiles changes it during the test.
	 */
	static vaSettings va = new vaSettings();
	/**
	 * Holds the Bouncy Castle provider that type1ChecksTheCrlFiles removes, so reset can register
	 * it again.
	 */
	static Provider bc;

	@BeforeAll
	static void pki() throws Exception {
		// The UCA is self-signed with serial 2; good (20) and revoked (21) share a key and are
		// signed by the UCA; the CRL lists serial 21 only.
		ucaKeys = testPki.keys();
		X509Certificate ucaCert = testPki.cert(UCA, UCA, ucaKeys.getPublic(), ucaKeys.getPrivate(), 2, true);
		uca = testPki.ix(ucaCert);
		KeyPair ee = testPki.keys();
		good = testPki.ix(testPki.cert("CN=Good, O=Jaldera, C=TW", UCA, ee.getPublic(), ucaKeys.getPrivate(), 20, false));
		revoked = testPki.ix(testPki.cert("CN=Revoked, O=Jaldera, C=TW", UCA, ee.getPublic(), ucaKeys.getPrivate(), 21, false));
		crl = testPki.crl(UCA, ucaKeys.getPrivate(), 21);
		// Marks the UCA as its own trusted root under rootHash, which vaUCAInfo refers to below.
		Hashtable trust = new Hashtable();
		trust.put("rootHash", new vaTrustCAInfo(UCA, UCA, "ucaHash", uca, "ucaHash"));
		va.chain.initCertChainTable(trust);

		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/uca.crl", ex -> {
			ex.sendResponseHeaders(200, crl.length);
			OutputStream out = ex.getResponseBody();
			out.write(crl);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@AfterEach
	void reset() {
		// Puts back the provider if a test removed it; Security.addProvider has no effect on a
		// provider already installed.
		if (null != bc) Security.addProvider(bc);
		webInitializeBase.vaDaemon = null;
		System.clearProperty("com.welnotix.db.url");
		System.clearProperty("TWCA.CRSClient.crlFiles");
	}

	/** A verifier over the UCA "ucaHash" of application ap1, with the CRL file crlDir/ucaHash.crl. */
	static certCRLVerifier verifier(Path crlDir, int type, byte[] crlFile) throws Exception {
		// The settings must be in place before initCertCRLTable and refreshCrl, which read them
		// through webInitializeBase.vaDaemon.
		va.enableCRLVerifyType = type;
		webInitializeBase.vaDaemon = va;
		// The CRL file is named after the UCA hash inside the CRL folder, the name refreshCrl
		// loads.
		Files.write(crlDir.resolve("ucaHash.crl"), crlFile);
		Hashtable table = new Hashtable();
		table.put("ucaHash", new vaUCAInfo(UCA, UCA, "ucaHash", uca, "rootHash", CDP, true, "ap1"));
		certCRLVerifier ccv = new certCRLVerifier();
		ccv.initCertCRLTable(table, crlDir.toString());
		ccv.refreshCrl();
		return ccv;
	}

	@Test
	public void type1ChecksTheCrlFiles(@TempDir Path dir) throws Exception {
		// the CRL's signature is checked without Bouncy Castle registered by name
		bc = Security.getProvider("BC");
		// Removing BC by name shows the CRL signature check does not depend on looking it up.
		Security.removeProvider("BC");
		certCRLVerifier ccv = verifier(dir, 1, crl);
		// A good certificate gives 0, the listed serial gives 25648, and either an unknown
		// application or an unregistered UCA hash gives 25603.
		assertEquals(0, ccv.verifyCertCRL("ap1", good, "ucaHash"));
		assertEquals(25648, ccv.verifyCertCRL("ap1", revoked, "ucaHash"));
		assertEquals(25603, ccv.verifyCertCRL("ap2", good, "ucaHash"));
		assertEquals(25603, ccv.verifyCertCRL("ap1", good, "otherHash"));
		// without an application name
		assertEquals(0, ccv.verifyCertCRL(good, "ucaHash"));
		assertEquals(25648, ccv.verifyCertCRL(revoked, "ucaHash"));
		// type 0 (not set) reads the files as type 1 does
		va.enableCRLVerifyType = 0;
		assertEquals(0, ccv.verifyCertCRL("ap1", good, "ucaHash"));
	}

	@Test
	public void crlNotSignedByItsTrustedCaIsNotLoaded(@TempDir Path dir) throws Exception {
		// This CRL is signed with a fresh key, so refreshCrl rejects it, records the error on the
		// UCA entry, and checks give 25616.
		certCRLVerifier ccv = verifier(dir, 1, testPki.crl(UCA, testPki.keys().getPrivate()));
		assertTrue(((vaUCAInfo) ccv.getrefreshcrlfile().get("ucaHash")).getCrlErrorMsg().endsWith("CRL Verify Failed."));
		assertEquals(25616, ccv.verifyCertCRL("ap1", good, "ucaHash"));
	}

	@Test
	public void type2AsksTheCertRevRecordTable(@TempDir Path dir) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the verifier's later connections see the table.
		System.setProperty("com.welnotix.db.url", "jdbc:h2:mem:certcrl;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
		try (Connection con = DriverManager.getConnection(System.getProperty("com.welnotix.db.url"), "sa", "");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE CertRevRecord_0 (sn VARCHAR(64), issuer VARCHAR(256), revtime DATETIME, status INT)");
			// The issuer column holds the principal's string form, which the verifier's query is
			// expected to match.
			String issuer = revoked.getIssuerX500Principal().toString();
			// the latest record counts: 21 was reinstated (8) and revoked again, 20 only reinstated
			st.execute("INSERT INTO CertRevRecord_0 VALUES ('21', '" + issuer + "', '2026-01-01 10:00:00', 8)");
			// The latest row for 21 is a revocation, so 21 counts as revoked even though an
			// earlier reinstatement exists.
			st.execute("INSERT INTO CertRevRecord_0 VALUES ('21', '" + issuer + "', '2026-02-01 10:00:00', 1)");
			// Serial 20's only row is a reinstatement, so good still passes.
			st.execute("INSERT INTO CertRevRecord_0 VALUES ('20', '" + issuer + "', '2026-02-01 10:00:00', 8)");
		}
		certCRLVerifier ccv = verifier(dir, 2, crl);
		// A fresh synchronization time is needed for the database answers to be trusted.
		vaVerifierManageDaemon.updatedSyncCrsDB = Calendar.getInstance();
		assertEquals(0, ccv.verifyCertCRL("ap1", good, "ucaHash"));
		assertEquals(25648, ccv.verifyCertCRL("ap1", revoked, "ucaHash"));
		// the table was last synchronized longer ago than CRLNotAfterTime minutes
		vaVerifierManageDaemon.updatedSyncCrsDB.add(Calendar.MINUTE, -vaVerifierManageDaemon.CRLNotAfterTime - 1);
		// Once the last synchronization is older than CRLNotAfterTime minutes, the check gives
		// 25649 even for a good certificate.
		assertEquals(25649, ccv.verifyCertCRL("ap1", good, "ucaHash"));
		// no database
		vaVerifierManageDaemon.updatedSyncCrsDB = Calendar.getInstance();
		// A fresh in-memory database has no CertRevRecord_0 table, and the check then gives 16385.
		System.setProperty("com.welnotix.db.url", "jdbc:h2:mem:empty;MODE=MSSQLServer");
		assertEquals(16385, ccv.verifyCertCRL("ap1", good, "ucaHash"));
	}

	@Test
	public void type3AsksCrsClient(@TempDir Path dir) throws Exception {
		certCRLVerifier ccv = verifier(dir, 3, crl);
		// Type 3 reads the CRL files named by this property, here the same list that the file mode
		// loaded.
		System.setProperty("TWCA.CRSClient.crlFiles", dir.resolve("ucaHash.crl").toString());
		assertEquals(0, ccv.verifyCertCRL("ap1", good, "ucaHash"));
		assertEquals(25648, ccv.verifyCertCRL("ap1", revoked, "ucaHash"));
		System.setProperty("TWCA.CRSClient.crlFiles", "");
		// An empty property leaves no list to consult, giving 25632.
		assertEquals(25632, ccv.verifyCertCRL("ap1", good, "ucaHash"));
	}

	@Test
	public void fetchCrlSavesTheListFrom127001(@TempDir Path dir) throws Exception {
		File f = dir.resolve("uca.crl").toFile();
		// A successful download returns 0 and writes the body to the given path; a 404 gives
		// 25744, and text that is not a URL gives 25728.
		assertEquals(0, certCRLVerifier.fetchCRL(base + "/uca.crl", f.getPath()));
		assertArrayEquals(crl, Files.readAllBytes(f.toPath()));
		assertEquals(25744, certCRLVerifier.fetchCRL(base + "/none.crl", f.getPath()));
		assertEquals(25728, certCRLVerifier.fetchCRL("no url", f.getPath()));
	}

	@Test
	public void mainTakesItsPathsAndUrlFromSettings(@TempDir Path dir) throws Exception {
		File saved = dir.resolve("test.crl").toFile(), crt = dir.resolve("1.crt").toFile();
		// The good certificate is written as PEM for main to read.
		Files.write(crt.toPath(), testPki.pem(good).getBytes());
		System.setProperty("certCRLVerifier.crlUrl", base + "/uca.crl");
		System.setProperty("certCRLVerifier.crlFile", saved.getPath());
		System.setProperty("certCRLVerifier.certFile", crt.getPath());
		System.setProperty("certCRLVerifier.crlDir", dir.toString());
		try {
			certCRLVerifier.main(new String[0]);
		} finally {
			// The properties are cleared even if main throws, so they cannot leak into other
			// tests.
			for (String s : new String[] { "crlUrl", "crlFile", "certFile", "crlDir" }) System.clearProperty("certCRLVerifier." + s);
		}
		// main saved the list it downloaded from crlUrl into crlFile.
		assertArrayEquals(crl, Files.readAllBytes(saved.toPath()));
	}
}
