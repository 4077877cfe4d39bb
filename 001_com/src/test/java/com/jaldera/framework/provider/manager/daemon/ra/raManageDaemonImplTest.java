package com.jaldera.framework.provider.manager.daemon.ra;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.manager.daemon.proofManageDaemonImplTest;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class raManageDaemonImplTest {
	static final String DB = "jdbc:h2:mem:ra;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";

	@AfterEach
	void reset() throws Exception {
		System.clearProperty("com.welnotix.db.url");
		try (Connection con = DriverManager.getConnection(DB, "sa", ""); Statement st = con.createStatement()) {
			st.execute("DROP TABLE IF EXISTS cert");
		}
	}

	/** The cert table with one row per {id, days from now to NOTAFTER, state}. */
	static void certs(String stateCheck, int[]... rows) throws Exception {
		System.setProperty("com.welnotix.db.url", DB);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		try (Connection con = DriverManager.getConnection(DB, "sa", ""); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE cert (id INT, NOTAFTER VARCHAR(14), state INT " + stateCheck + ")");
			for (int[] r : rows)
				st.execute("INSERT INTO cert VALUES (" + r[0] + ", '" + f.format(System.currentTimeMillis() + r[1] * 86400000L) + "', " + r[2] + ")");
		}
	}

	static String states() throws Exception {
		try (Connection con = DriverManager.getConnection(DB, "sa", "");
				ResultSet rs = con.createStatement().executeQuery("SELECT id, state FROM cert ORDER BY id")) {
			String s = "";
			while (rs.next()) s += rs.getInt(1) + ":" + rs.getInt(2) + " ";
			return s;
		}
	}

	/** The daemon's settings: service time midnight (due at once), renew 30 days before. */
	static raManageDaemonImpl daemon() throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put("RAServiceTime", "0:0:0");
		params.put("CertRenewBefore", "30");
		params.put("CertRenewAfter", "30");
		params.put("RARetryCount", "1");
		ServletContext ctx = proofManageDaemonImplTest.context(params);
		raManageDaemonImpl ra = new raManageDaemonImpl();
		ra.getServletParams(ctx);
		return ra;
	}

	@Test
	public void marksRenewableAndExpiredCertificatesByNotAfter() throws Exception {
		// expired yesterday, in 5 days, in 5 days (state 12), in 60 days, expired (50), expired (other state 5)
		certs("", new int[] { 1, -1, 0 }, new int[] { 2, 5, 0 }, new int[] { 3, 5, 12 }, new int[] { 4, 60, 0 },
				new int[] { 5, -1, 50 }, new int[] { 6, -1, 5 });
		raManageDaemonImpl ra = daemon();
		ra.setDaemon(true);
		ra.start();
		try {
			for (int i = 0; i < 50 && states().startsWith("1:0"); i++) Thread.sleep(100);
		} finally {
			ra.stop();
		}
		assertEquals("1:30 2:31 3:31 4:0 5:30 6:5 ", states());
	}

	/** doTerminate stops the running daemon and registers a fresh one. */
	@Test
	public void terminateStopsTheDaemon() throws Exception {
		certs("", new int[] { 1, -1, 0 });
		raManageDaemonImpl ra = daemon();
		ra.setDaemon(true);
		ra.start();
		for (int i = 0; i < 50 && states().startsWith("1:0"); i++) Thread.sleep(100);
		Thread.sleep(200); // past its run, into its wait
		threadProviderBase.doTerminate();
		ra.join(5000);
		assertFalse(ra.isAlive());
	}

	/** An update that fails is rolled back and the run is tried again, not put off to the next day. */
	@Test
	public void failedUpdateIsRolledBackAndRetried() throws Exception {
		certs("CHECK (state <> 30)", new int[] { 1, -1, 0 }, new int[] { 2, 5, 0 });
		raManageDaemonImpl ra = daemon();
		ra.onStart(null);
		Calendar due = (Calendar) raManageDaemon.nextTime.clone();
		ra.process();
		assertEquals("1:0 2:0 ", states());
		assertEquals(due, raManageDaemon.nextTime);
	}
}
