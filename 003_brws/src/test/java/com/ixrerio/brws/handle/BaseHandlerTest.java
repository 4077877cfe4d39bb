/*
 * Exercises the service's jobs over HTTP through WarServer: C000 asks for the session key, C001
 * registers a security, C002 confirms a cancel, and RPRQ asks for reports. Helpers build each
 * message with WarServer.request and unwrap the reply's notification section. Tests seed rows
 * straight into the war's database and change the shared settings object that the war reads,
 * restoring any setting in finally. Most tests call c000 first, so the participant has a key for
 * today before the job under test. Replies carry st (for example ACPT) or a stRsn code, which the
 * tests compare.
 */
package com.ixrerio.brws.handle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrerio.brws.WarServer;
import com.ixrerio.brws.utils.AESTripleDESUtil;
import com.ixrerio.brws.utils.DateUtil;
import com.ixrerio.brws.utils.PropertiesUtil;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The jobs of the BRWS service, as real HTTP requests (POST /restservice, unsigned mode) to the war
 * started on Jetty. Participant 10000009 and its certificate serial and IP address come from data.sql.
 */
class BaseHandlerTest {

	/**
	 * The participant seeded by data.sql, with its IP address and certificate serial.
	 */
	static final String PRTY = "10000009";
	static final String TODAY = DateUtil.getSysDate(DateUtil.YYYY_MM_DD);
	/**
	 * The same settings object the war uses, so setProperty here changes the war's behaviour, as
	 * the tests rely on.
	 */
	static final Properties SETTINGS = PropertiesUtil.loadProperties();
	static JdbcTemplate db;
	/**
	 * Shared counter behind ref; each call uses it and then increments it.
	 */
	static int seq = 100;

	@BeforeAll
	static void start() throws Exception {
		db = WarServer.db();
		// With PAGECOUNT 2, the three matching C003 rows come back as two rows on page 1 with
		// ttlPage 2.
		SETTINGS.setProperty("dev.EODTIME", "00:00:00");
		SETTINGS.setProperty("dev.PAGECOUNT", "2");
		if (DateUtil.isWeekend()) {
			// On a weekend, today's date is added to NON_BUSDAY_V in yyyyMMdd form.
			db.update("INSERT INTO NON_BUSDAY_V VALUES (?)", DateUtil.getSysDate(DateUtil.YYYYMMDD));
		}
	}

	/** a new sender reference of the participant: its id, today's day, 3 digits */
	static String ref(String prtyId) {
		// For example, participant "10000009" on day "07" with seq 100 gives "1000000907100". seq
		// rises on each call, so references do not repeat within a run.
		return prtyId + DateUtil.getSysDate("dd") + seq++;
	}

	static String send(String action, String msgType, String sndrRef, String section, String body) throws Exception {
		String[] r = WarServer.call("POST", "/restservice", WarServer.request(action, msgType, sndrRef, section, body));
		assertEquals("200", r[0], r[1]);
		return r[1];
	}

	static JSONObject c000(String prtyId, String sndrRef) throws Exception {
		// The MacNotifp section holds st plus either sessionKey or stRsn.
		return new JSONObject(send("C000", "000", sndrRef, "MacKey", "{\"prtyId\":\"" + prtyId + "\"}")).getJSONObject("MacNotifp");
	}

	static JSONObject c001(String isin, String fval) throws Exception {
		// Issue and maturity dates are both today. fval is sent as a string, so malformed amounts
		// such as "15x00" reach the service as they are.
		String depCp = String.format("{\"prtyId\":\"%s\",\"isin\":\"%s\",\"cprtyId\":\"B0000001\",\"cshSys\":\"TWD\",\"fval\":\"%s\","
				+ "\"issDt\":\"%s\",\"thMatDt\":\"%s\",\"payerNm\":\"Payer Co\"}", PRTY, isin, fval, TODAY, TODAY);
		return new JSONObject(send("C001", "001", ref(PRTY), "DepCp", depCp)).getJSONObject("LcNotifp");
	}

	static String report(String repId, String crit) throws Exception {
		// Always asks for page 1. Crit is left out when crit is null; otherwise crit is the text
		// inside the JSON array, one object or several joined by commas.
		return send("RPRQ", "005", ref(PRTY), "RepReq", String.format("{\"prtyId\":\"%s\",\"repId\":\"%s\",\"page\":1%s}", PRTY, repId,
				crit == null ? "" : ",\"Crit\":[" + crit + "]"));
	}

	static JSONObject rep(String repId, String crit) throws Exception {
		return new JSONObject(report(repId, crit)).getJSONObject("Rep");
	}

	static String item(JSONObject rep, int row, int col) {
		// Walks Rep.RepSec[row].RepSecVal[col].itemVal.
		return rep.getJSONArray("RepSec").getJSONObject(row).getJSONArray("RepSecVal").getJSONObject(col).getString("itemVal");
	}

	@Test
	void c000IssuesTheSessionKeyAndGivesItBackTheSameDay() throws Exception {
		JSONObject first = c000(PRTY, ref(PRTY));
		assertEquals("ACPT", first.getString("st"));
		// The key is 16 lowercase hex characters.
		assertTrue(first.getString("sessionKey").matches("[0-9a-f]{16}"), first.toString());
		// A second C000 on the same day returns the same key.
		assertEquals(first.getString("sessionKey"), c000(PRTY, ref(PRTY)).getString("sessionKey"));
	}

	@Test
	void theSessionKeyIsNotWrittenToTheLog() throws Exception {
		java.io.PrintStream err = System.err;
		java.io.ByteArrayOutputStream logged = new java.io.ByteArrayOutputStream();
		String key;
		try {
			// Autoflush sends each write to the buffer. The old stream is restored in finally even
			// if the request fails.
			System.setErr(new java.io.PrintStream(logged, true));
			key = c000(PRTY, ref(PRTY)).getString("sessionKey");
		} finally {
			System.setErr(err);
		}
		// Requiring some output stops an empty capture from passing the check.
		assertTrue(logged.size() > 0 && !logged.toString().contains(key), logged.toString());
	}

	@Test
	void c000RenewsAKeyIssuedOnAnEarlierDay() throws Exception {
		String prty = "20000008";
		// A new participant with an IP row, a certificate serial and a key dated yesterday.
		db.update("INSERT INTO WS_PRTY_T VALUES (?, '127.0.0.1')", prty);
		db.update("INSERT INTO CRE_TV VALUES ('23474232-01-1006', ?)", prty);
		db.update("INSERT INTO OPC_KEY VALUES ('k1', ?, '0123456789abcdef', DATEADD(DAY, -1, NOW()), DATEADD(DAY, -1, NOW()))", prty);
		String renewed = c000(prty, ref(prty)).getString("sessionKey");
		// Yesterday's key is replaced, and the new key is then kept for the rest of the day.
		assertNotEquals("0123456789abcdef", renewed);
		assertEquals(renewed, c000(prty, ref(prty)).getString("sessionKey"));
	}

	@Test
	void theReplyCarriesTheReferenceLoggedForIt() throws Exception {
		String sndrRef = ref(PRTY);
		String json = send("C000", "000", sndrRef, "MacKey", "{\"prtyId\":\"" + PRTY + "\"}");
		// Reads the LEC_REF logged for this sender reference, which must match the reply's
		// sndrRef.
		String logged = db.queryForObject("SELECT LEC_REF FROM PLAIN_LOG WHERE SNDR_REF = ?", String.class, sndrRef);
		assertEquals(new JSONObject(json).getString("sndrRef"), logged);
	}

	@Test
	void c001RegistersASecurity() throws Exception {
		c000(PRTY, ref(PRTY));
		JSONObject lc = c001("TW0000000001", "1000000");
		assertEquals("ACPT", lc.getString("st"));
		assertEquals("303", lc.getString("refType"));
	}

	@Test
	void c001RefusesADuplicateIsinOrABadUnit() throws Exception {
		c000(PRTY, ref(PRTY));
		// An ISS row for this ISIN makes the next C001 for it a duplicate.
		db.update("INSERT INTO ISS VALUES ('TW0000000002')");
		assertEquals("DSL", c001("TW0000000002", "1000000").getString("stRsn"));
		// Both 15000 and a value containing a non-digit give IFV.
		assertEquals("IFV", c001("TW0000000003", "15000").getString("stRsn"));
		assertEquals("IFV", c001("TW0000000003", "15x00").getString("stRsn"));
	}

	@Test
	void c002ConfirmsACancelAndRefusesAnUnknownReference() throws Exception {
		c000(PRTY, ref(PRTY));
		String cancel = ref(PRTY);
		// CANCEL_SNDREF holds the reference that C002 confirms; a fresh reference never inserted
		// there gets VIIC.
		db.update("INSERT INTO CANCEL_SNDREF VALUES (?)", cancel);
		String body = "{\"prtyId\":\"" + PRTY + "\",\"sndrRef\":\"%s\"}";
		JSONObject lc = new JSONObject(send("C002", "002", ref(PRTY), "CancelConf", String.format(body, cancel))).getJSONObject("LcNotifp");
		assertEquals("ACPT", lc.getString("st"));
		assertEquals("29", lc.getString("refType"));
		lc = new JSONObject(send("C002", "002", ref(PRTY), "CancelConf", String.format(body, ref(PRTY)))).getJSONObject("LcNotifp");
		assertEquals("VIIC", lc.getString("stRsn"));
	}

	@Test
	void reportsReturnTheirRowsAndPageCounts() throws Exception {
		c000(PRTY, ref(PRTY));
		for (int i = 1; i <= 3; i++) {
			// Three rows against a page size of 2 give two rows on page 1 and ttlPage 2.
			db.update("INSERT INTO NAIINST_V (SNDR_REF, PRTY_ID, ISIN, AGR_PRTY_ID, ST, ISS_DT) VALUES (?, ?, 'TW0000000010', 'B0000001', 3, ?)",
					"N" + i, PRTY, TODAY);
		}
		String naici = "INSERT INTO NAICI (SNDR_REF, PRTY_ID, BCSS_BUS_DT, ISIN, AGR_PRTY_ID, ST) VALUES (?, ?, ?, 'TW0000000011', '10000009', 1)";
		db.update(naici, "A1", PRTY, TODAY);
		// A2 belongs to another participant, so C004 lists only A1.
		db.update(naici, "A2", "20000008", TODAY);
		db.update("INSERT INTO REDEMPTION_NOTE_V (SNDR_REF, PRTY_ID, BCSS_BUS_DT, ISIN, RDMP_DT, ST) VALUES ('R1', ?, ?, 'TW0000000012', ?, 1)", PRTY, TODAY, TODAY);
		db.update("INSERT INTO REDEMPTION_RN_V (SNDR_REF, PRTY_ID, BCSS_BUS_DT, ISIN, RDMP_DT, ST) VALUES ('R1', ?, ?, 'TW0000000013', ?, 1)", PRTY, TODAY, TODAY);
		JSONObject c003 = rep("C003", null);
		assertEquals(2, c003.getJSONArray("RepSec").length());
		assertEquals(2, c003.getInt("ttlPage"));
		assertEquals("13", item(c003, 0, 5));
		assertEquals(TODAY, item(c003, 0, 7));
		// Each entry gives the report id, the expected ISIN and the column where it appears.
		String[][] others = { { "C004", "TW0000000011", "1" }, { "C005", "TW0000000012", "0" }, { "C007", "TW0000000013", "0" } };
		for (String[] o : others) {
			JSONObject rep = rep(o[0], null);
			assertEquals(1, rep.getJSONArray("RepSec").length(), o[0]);
			assertEquals(1, rep.getInt("ttlPage"));
			assertEquals(o[1], item(rep, 0, Integer.parseInt(o[2])), o[0]);
		}
	}

	@Test
	void criteriaReportsReturnTheRowsThatMatch() throws Exception {
		c000(PRTY, ref(PRTY));
		String[][] reports = { { "C301", "NPCPSRDMDETAILS_V" }, { "C302", "NPCPBALDETAILS" }, { "C304", "NPCPREGDETAILS_V" },
				{ "C305", "NPCPCANCDETAILS" }, { "C310", "NPCPWTDRDETAILS" } };
		for (String[] r : reports) {
			// Two rows per view; the ISIN criterion must keep only TW0000000021.
			db.update("INSERT INTO " + r[1] + " (ISIN, PRTY_ID, ISS_DT) VALUES ('TW0000000020', ?, ?), ('TW0000000021', ?, ?)", PRTY, TODAY, PRTY, TODAY);
			JSONObject rep = rep(r[0], "{\"critNm\":\"ISIN\",\"critVal\":\"TW0000000021\"}");
			assertEquals(1, rep.getJSONArray("RepSec").length(), r[0]);
			assertEquals("TW0000000021", item(rep, 0, 0));
			assertEquals(PRTY, item(rep, 0, 1));
		}
	}

	@Test
	void aCriterionNamesOnlyAColumnOfTheReport() throws Exception {
		c000(PRTY, ref(PRTY));
		// A critNm that is more than a column name gets DBAR; two criteria together get
		// CRIT_ONLY_SINGLE.
		assertEquals("DBAR", rep("C301", "{\"critNm\":\"ISIN=ISIN OR 1\",\"critVal\":\"x\"}").getString("stRsn"));
		String two = "{\"critNm\":\"ISIN\",\"critVal\":\"x\"},{\"critNm\":\"CCY_CODE\",\"critVal\":\"x\"}";
		assertEquals("CRIT_ONLY_SINGLE", rep("C301", two).getString("stRsn"));
	}

	@Test
	void requestChecksGiveTheirCodes() throws Exception {
		// A "short" reference gets ISR, a reused reference DUPL, an unknown participant PTV, and a
		// participant with an IP row but no certificate CNR.
		assertEquals("ISR", c000(PRTY, "short").getString("stRsn"));
		String used = ref(PRTY);
		c000(PRTY, used);
		assertEquals("DUPL", c000(PRTY, used).getString("stRsn"));
		assertEquals("PTV", c000("30000007", ref("30000007")).getString("stRsn"));
		db.update("INSERT INTO WS_PRTY_T VALUES ('40000006', '127.0.0.1')");
		assertEquals("CNR", c000("40000006", ref("40000006")).getString("stRsn"));
	}

	@Test
	void withRespEncryptAReplyIsEncryptedWithTheSessionKeyOfToday() throws Exception {
		// Turns encryption on for this test only; finally switches it back to N.
		SETTINGS.setProperty("dev.RESP_ENCRYPT", "Y");
		try {
			String key = c000(PRTY, ref(PRTY)).getString("sessionKey");
			String reply = report("C003", null);
			// The reply text is encrypted and decrypts with today's key back to a JSON reply.
			JSONObject rs = new JSONObject(AESTripleDESUtil.Decrypt(reply, key));
			assertEquals("REP", rs.getString("action"));
			// a participant with no key of today gets no reply to encrypt, and its request is not handled
			db.update("INSERT INTO WS_PRTY_T VALUES ('50000005', '127.0.0.1')");
			db.update("INSERT INTO CRE_TV VALUES ('23474232-01-1006', '50000005')");
			String rq = WarServer.request("RPRQ", "005", ref("50000005"), "RepReq", "{\"prtyId\":\"50000005\",\"repId\":\"C003\",\"page\":1}");
			assertEquals("404", WarServer.call("POST", "/restservice", rq)[0]);
		} finally {
			SETTINGS.setProperty("dev.RESP_ENCRYPT", "N");
		}
	}
}
