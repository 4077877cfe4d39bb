/*
 * Drives the proof upload daemon end to end. An in-memory H2 table, reached through a system
 * property, holds three proof rows; a local HTTP endpoint records every post and refuses the
 * first; a self-signed application certificate supplies the name fields. The daemon is configured
 * through a proxy servlet context, waits for an upload time two seconds ahead, posts, and retries
 * after the refusal. The test then unpacks the zipped body of the accepted post, compares it with
 * the copy kept in the log folder and checks which rows were marked uploaded.
 */
package com.jaldera.framework.provider.manager.daemon;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.crypto.util.cert.testPki;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class proofManageDaemonImplTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the daemon and
	 * the checks see one table; the mode makes H2 follow SQL Server syntax rules.
	 */
	static final String DB = "jdbc:h2:mem:proof;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	/** A servlet context answering the given init parameters. */
	public static ServletContext context(Map<String, String> params) {
		// Every interface call returns null except getInitParameter, which answers from the map,
		// so an absent key also gives null; raManageDaemonImplTest configures its daemon the same
		// way.
		return (ServletContext) Proxy.newProxyInstance(proofManageDaemonImplTest.class.getClassLoader(),
				new Class[] { ServletContext.class }, (p, m, a) -> "getInitParameter".equals(m.getName()) ? params.get(a[0]) : null);
	}

	@AfterEach
	void reset() {
		// Cleared after each test so a later test doesn't pick up this in-memory URL.
		System.clearProperty("com.welnotix.db.url");
	}

	/**
	 * Expects the archive's first entry to be Upload.txt and returns that entry's bytes as text in
	 * the platform charset; later entries are not read.
	 */
	static String text(byte[] zip) throws Exception {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		assertEquals("Upload.txt", in.getNextEntry().getName());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) out.write(b);
		return out.toString();
	}

	/**
	 * Counts rows with upload_state 1, the signal that the daemon has marked the rows it posted.
	 */
	static int uploaded() throws Exception {
		try (Connection con = DriverManager.getConnection(DB, "sa", "");
				ResultSet rs = con.createStatement().executeQuery("SELECT count(*) FROM proof_log WHERE upload_state=1")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** At its upload time the daemon posts the counting rows to ProofURL; the refused first post is retried. */
	@Test
	public void uploadsTheCountingRowsAndRetriesARefusal(@TempDir Path dir) throws Exception {
		System.setProperty("com.welnotix.db.url", DB);
		try (Connection con = DriverManager.getConnection(DB, "sa", ""); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE proof_log (ap_serial VARCHAR(40), trans_date VARCHAR(20), trans_id VARCHAR(40),"
					+ " rank_type VARCHAR(4), upload_state INT, record_type INT, ap_cn VARCHAR(64), ap_ou VARCHAR(64))");
			// A1 and A2 have record_type 2 and A3 has record_type 1; the assertions below show
			// that only the first two are uploaded and given the certificate's names.
			st.execute("INSERT INTO proof_log VALUES ('A1', '20261217', 'T1', '1', 0, 2, NULL, NULL),"
					+ " ('A2', '20261217', 'T2', '2', 0, 2, NULL, NULL), ('A3', '20261217', 'T3', '1', 0, 1, NULL, NULL)");
		}
		List<byte[]> posts = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/proof", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) body.write(b);
			posts.add(body.toByteArray());
			// The first post gets the refused reply and every later one the OK reply, always with
			// HTTP 200, so the retry depends on the body text, not the status.
			byte[] reply = (posts.size() == 1 ? "PROOF RESPONSE REFUSED\n" : "PROOF RESPONSE OK\n").getBytes();
			ex.sendResponseHeaders(200, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		KeyPair kp = testPki.keys();
		File cert = dir.resolve("app.cer").toFile();
		// The CN, and the part of the OU after the colon, become the AppOne and Branch values that
		// the daemon writes to ap_cn and ap_ou.
		String app = "CN=AppOne, OU=ACME:Branch, O=Acme, C=TW";
		// Self-signed with serial 255 and written as raw DER to the file named by ProofAppCert.
		Files.write(cert.toPath(), testPki.cert(app, app, kp.getPublic(), kp.getPrivate(), 255, false).getEncoded());

		Map<String, String> params = new HashMap<>();
		params.put("StartupProofService", "True");
		params.put("ProofURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/proof");
		params.put("ProofAppCert", cert.getPath());
		// The upload time is set two seconds from now in H:m:s form, so nothing should be posted
		// during the first one-second sleep.
		params.put("ProofUploadTime", new SimpleDateFormat("H:m:s").format(System.currentTimeMillis() + 2000));
		params.put("ProofID", "P01");
		params.put("ProofInterval", "0");
		proofManageDaemonImpl daemon = new proofManageDaemonImpl();
		daemon.getServletParams(context(params));
		daemon.setProofLogPath(dir.toString());
		daemon.setDaemon(true);
		daemon.start();
		try {
			Thread.sleep(1000);
			assertTrue(posts.isEmpty()); // not yet its upload time
			// Polls up to ten seconds until both counting rows show upload_state 1.
			for (int i = 0; i < 100 && uploaded() < 2; i++) Thread.sleep(100);
		} finally {
			daemon.stop();
			server.stop(0);
		}
		assertEquals(2, posts.size());
		String body = new String(posts.get(1), "ISO-8859-1");
		// The post is decoded as ISO-8859-1 so each byte maps to one char and indices match byte
		// offsets; the zip starts after the first blank line following the DataLength header.
		int data = body.indexOf("\n\n", body.indexOf("DataLength: ")) + 2;
		byte[] zip = java.util.Arrays.copyOfRange(posts.get(1), data, posts.get(1).length);
		String[] lines = text(zip).split("\n");
		// Three lines: one per counting row, plus a trailer that starts with 2 and ends with the
		// CN, the ProofID and noop.
		assertEquals(3, lines.length);
		// Each row line is tab-separated: serial, date, transaction id, OU part, CN and rank type.
		assertEquals("A1\t20261217\tT1\tBranch\tAppOne\t1", lines[0]);
		assertTrue(lines[2].startsWith("2\t") && lines[2].endsWith("\tAppOne\tP01\tnoop"));
		// the copy kept in the log folder
		File[] kept = dir.toFile().listFiles((d, n) -> n.startsWith("proof-") && n.endsWith(".zip"));
		// Exactly one proof-*.zip copy remains even though two posts were made.
		assertEquals(1, kept.length);
		assertArrayEquals(zip, Files.readAllBytes(kept[0].toPath()));
		try (Connection con = DriverManager.getConnection(DB, "sa", "");
				ResultSet rs = con.createStatement().executeQuery("SELECT ap_serial, upload_state, ap_cn, ap_ou FROM proof_log ORDER BY ap_serial")) {
			String rows = "";
			while (rs.next()) rows += rs.getString(1) + rs.getInt(2) + rs.getString(3) + rs.getString(4) + " ";
			// A3, with record_type 1, keeps upload_state 0 and null names; the other two are
			// marked 1 with the CN and OU filled in.
			assertEquals("A11AppOneBranch A21AppOneBranch A30nullnull ", rows);
		}
	}
}
