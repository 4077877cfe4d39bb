/*
 * Posts messages to /restservice through WarServer. One test checks that an unknown action and an
 * unknown report id are refused. The other starts a local sign server, points the war's shared
 * settings at it with signature checking on, signs a C000 message through secureSrv, and posts the
 * signature text instead of plain JSON. The settings are reset and the server stopped in finally.
 */
package com.ixrerio.brws.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrerio.brws.WarServer;
import com.ixrerio.brws.utils.DateUtil;
import com.ixrerio.brws.utils.PropertiesUtil;
import com.sun.net.httpserver.HttpServer;
import com.welnotix.framework.mb.secureSrv;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import stubs.secureservice.signServer;

/** POST /restservice: the checks Rest makes itself, and signed requests verified by the secure service stand-in. */
class RestTest {

	static final String PRTY = "10000009";
	/**
	 * This class's own reference counter, starting at 100.
	 */
	static int seq = 100;

	static String ref() {
		return PRTY + DateUtil.getSysDate("dd") + seq++;
	}

	static JSONObject post(String body) throws Exception {
		String[] r = WarServer.call("POST", "/restservice", body);
		assertEquals("200", r[0], r[1]);
		return new JSONObject(r[1]);
	}

	@Test
	void anUnknownActionOrReportIdIsRefused() throws Exception {
		// C009 is not an action the service knows, so the reply's MacNotifp has stRsn ANNE.
		JSONObject mac = post(WarServer.request("C009", "000", ref(), "MacKey", "{\"prtyId\":\"" + PRTY + "\"}")).getJSONObject("MacNotifp");
		assertEquals("ANNE", mac.getString("stRsn"));
		JSONObject rep = post(WarServer.request("RPRQ", "005", ref(), "RepReq", "{\"prtyId\":\"" + PRTY + "\",\"repId\":\"C009\",\"page\":1}"))
				.getJSONObject("Rep");
		assertEquals("RJCT", rep.getString("st"));
		assertEquals("IRTI", rep.getString("stRsn"));
	}

	/** The request is signed by the stand-in's key whose CN is the certificate serial of data.sql's participant. */
	@Test
	void aSignedRequestIsVerifiedAndHandledAndABadSignatureRefused() throws Exception {
		HttpServer srv = signServer.start(0);
		String url = "http://127.0.0.1:" + srv.getAddress().getPort() + "/iSecSvr/omni/iGnrSvs.run";
		Properties settings = PropertiesUtil.loadProperties();
		// The war reads these shared settings, so it now verifies signatures with the local
		// server.
		settings.setProperty("dev.SECURE_SRV_PATH", url);
		settings.setProperty("dev.VERIFY_SIGNATURE", "Y");
		try {
			secureSrv sso = new secureSrv(url);
			// Login returns 0 on success; otherwise the error message is shown.
			assertEquals(0, sso.Login("admin", "12345", ""), sso.GetErrorMsg());
			String json = WarServer.request("C000", "000", ref(), "MacKey", "{\"prtyId\":\"" + PRTY + "\"}");
			// Signs the message bytes under the certificate serial of data.sql's participant.
			assertEquals(0, sso.Sign(sso.GetSessionID(), "23474232-01-1006", json.getBytes(StandardCharsets.UTF_8), 0), sso.GetErrorMsg());
			// The body posted is the signature text itself.
			JSONObject mac = post(sso.GetSignature()).getJSONObject("MacNotifp");
			assertEquals("ACPT", mac.getString("st"), mac.toString());
			assertTrue(mac.getString("sessionKey").matches("[0-9a-f]{16}"), mac.toString());
			// The MIME decoder accepts line breaks in the signature text.
			byte[] der = Base64.getMimeDecoder().decode(sso.GetSignature());
			// ISO_8859_1 maps each byte to one char, so the index found is a byte index. Flipping
			// the low bit turns the participant id's first byte '1' (0x31) into '0' (0x30), so the
			// content no longer matches its signature.
			der[new String(der, StandardCharsets.ISO_8859_1).indexOf(PRTY)] ^= 1;
			assertEquals("IDSF", post(Base64.getEncoder().encodeToString(der)).getJSONObject("MacNotifp").getString("stRsn"));
		} finally {
			settings.setProperty("dev.VERIFY_SIGNATURE", "N");
			srv.stop(0);
		}
	}
}
