/*
 * Checks that the war starts, answers GET /test with status 200 and an exact body, and writes its
 * start line to System.err. err is captured around the call and restored in finally.
 */
package com.ixrerio.brws.listener;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.ixrerio.brws.WarServer;

public class AppStartUpContextListenerTest {

	@Test
	public void warStartsLogsItsStartLineAndServesTest() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush sends each write straight into the buffer.
		System.setErr(new PrintStream(log, true));
		try {
			// The expected body is " Output: ", two newlines, then the JSON.
			assertArrayEquals(new String[] { "200", " Output: \n\n{\"msg\":\"success\"}" }, WarServer.call("GET", "/test", null));
		}
		finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("[AppStartUp] BRWS ver."), log.toString());
	}
}
