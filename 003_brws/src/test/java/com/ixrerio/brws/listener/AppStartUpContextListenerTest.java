package com.ixrerio.brws.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

public class AppStartUpContextListenerTest {

	@Test
	public void warStartsAndLogsItsStartLine() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		Server server = new Server(0);
		WebAppContext war = new WebAppContext("src/main/webapp", "/");
		war.setParentLoaderPriority(true);
		server.setHandler(war);
		try {
			server.start();
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
			assertEquals(true, war.isAvailable());
			assertTrue(con.getResponseCode() < 500);
		}
		finally {
			server.stop();
			System.setErr(err);
		}
		assertTrue(log.toString().contains("[AppStartUp] BRWS ver."), log.toString());
	}
}
