/*
 * Starts the web application's context listener with parameters that turn on the VA service, CRL
 * checking through the batch revocation database and a CRL time limit of five minutes. It then
 * checks the verifier that the started daemon hands out against an in-memory database holding one
 * revoked certificate. The revocation row is written before contextInitialized, so the database
 * the daemon reaches through the URL system property already holds it. The finally block stops the
 * context and resets the static daemon fields and the property. Afterwards the daemon thread must
 * end within five seconds and the static daemon reference must be cleared.
 */
package com.welnotix.framework.provider.po.setup;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.crypto.util.cert.certCRLVerifier;
import com.jaldera.framework.provider.crypto.util.cert.testPki;
import com.jaldera.framework.provider.crypto.util.cert.vaUCAInfo;
import com.jaldera.framework.provider.manager.daemon.cert.vaVerifierManageDaemon;
import com.jaldera.framework.provider.manager.daemon.proofManageDaemonImplTest;
import com.jaldera.jce.provider.iX509Certificate;

import java.nio.file.Path;
import java.security.KeyPair;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class webInitializeBaseTest {
	static final String UCA = "CN=Test UCA, O=Jaldera, C=TW";
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so a
	 * later connection to the same URL still sees the table and its row.
	 */
	static final String DB = "jdbc:h2:mem:vadaemon;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	/** The VA daemon the war starts holds the settings of its context, and certCRLVerifier works by them. */
	@Test
	public void vaDaemonHoldsTheSettingsCertCRLVerifierReads(@TempDir Path dir) throws Exception {
		KeyPair ucaKeys = testPki.keys();
		// The 21 passed here matches the sn value that the revocation row below records for this
		// certificate.
		iX509Certificate revoked = testPki.ix(testPki.cert("CN=Revoked, O=Jaldera, C=TW", UCA, ucaKeys.getPublic(), ucaKeys.getPrivate(), 21, false));
		System.setProperty("com.welnotix.db.url", DB);
		try (Connection con = DriverManager.getConnection(DB, "sa", ""); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE CertRevRecord_1 (sn VARCHAR(64), issuer VARCHAR(256), revtime DATETIME, status INT)");
			// The issuer column is filled from the certificate's own issuer principal text, so it
			// matches that text exactly as printed.
			st.execute("INSERT INTO CertRevRecord_1 VALUES ('21', '" + revoked.getIssuerX500Principal() + "', '2026-02-01 10:00:00', 1)");
		}
		Map<String, String> params = new HashMap<>();
		params.put("StartupVAService", "true");
		params.put("EnableCRLVerifyType", "2");
		params.put("UseCrsBatchDb", "1");
		params.put("CRLNotAfterTime", "5");
		ServletContextEvent sce = new ServletContextEvent(proofManageDaemonImplTest.context(params));
		webInitializeBase web = new webInitializeBase();
		web.contextInitialized(sce);
		vaVerifierManageDaemon va = webInitializeBase.vaDaemon;
		try {
			certCRLVerifier ccv = va.getUCAVerifier();
			Hashtable table = new Hashtable();
			// Registers one UCA under the key ucaHash for application ap1, the same key and
			// application that both verify calls pass.
			table.put("ucaHash", new vaUCAInfo(UCA, UCA, "ucaHash", null, "rootHash", "http://127.0.0.1/taica/uca.crl", true, "ap1"));
			ccv.initCertCRLTable(table, dir.toString());
			// Stamping the sync time as now makes the revocation data current for the first check.
			vaVerifierManageDaemon.updatedSyncCrsDB = Calendar.getInstance();
			// With a fresh sync time the revoked certificate gives one result code; the next check
			// changes only the age of the sync and expects a different code.
			assertEquals(25648, ccv.verifyCertCRL("ap1", revoked, "ucaHash"));
			// the revocation table was last synchronized 6 minutes ago, more than CRLNotAfterTime
			vaVerifierManageDaemon.updatedSyncCrsDB.add(Calendar.MINUTE, -6);
			assertEquals(25649, ccv.verifyCertCRL("ap1", revoked, "ucaHash"));
		} finally {
			web.contextDestroyed(sce);
			// These static fields outlive the test, so they are set back to 0 and 10 so that later
			// tests don't inherit this test's settings.
			vaVerifierManageDaemon.useCrsBatchDb = 0;
			vaVerifierManageDaemon.CRLNotAfterTime = 10;
			System.clearProperty("com.welnotix.db.url");
		}
		va.join(5000);
		assertFalse(va.isAlive());
		assertNull(webInitializeBase.vaDaemon);
	}
}
