/*
 * Starts the signServer HTTP server on a free port and points an ssBinAsymClntCrypto straight at
 * it with setServerUrl and no sam object. It then encrypts four bytes with a symmetric key given
 * in the info XML. The error message is passed to the assertion, so a failed reply shows the
 * server's text.
 */
package com.welnotix.framework.impl.manager.ss.bin.clnt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.secureservice.signServer;

/** A provider set up as its main does (setServerUrl, no secureSrv) posts to that address. */
class ssBinAsymClntCryptoTest {

	@Test
	void cipherPostsToTheGivenServer() throws Exception {
		HttpServer srv = signServer.start(0);
		try {
			ssBinAsymClntCrypto ssc = new ssBinAsymClntCrypto();
			ssc.setSamObject(null);
			ssc.setServerUrl("http://localhost:" + srv.getAddress().getPort() + "/iSecSvr/omni/iGnrsvr.run");
			byte[] cipher = ssc.cipher(null, "test".getBytes(), "<info><encryption method=\"sym\"><key>12345678</key><cipherMode>Encrypt</cipherMode></encryption></info>", true);
			assertEquals(0, ssc.getErrorCode(), ssc.getErrorMessage());
			assertNotNull(cipher);
		} finally {
			srv.stop(0);
		}
	}
}
