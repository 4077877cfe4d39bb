/*
 * Tests the posting helpers against a local HTTP server whose reply, for any path but /bare, is
 * one tab-separated line: a header, a code (8001 on /busy, 7 elsewhere), a Big5 message and the
 * request body wrapped in an info element. rpvRun posts to one URL and splits that reply into
 * code, message and remainder. HA_rpvRun walks the daemon URL list set through intermediary,
 * passing over an unreachable URL and an 8001 reply.
 */
package com.jaldera.framework.provider.net;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.impl.intermediary;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class urlPostTest {

	static HttpServer server;
	static String base;

	// /ok echoes the body in `header\tcode\tBig5 message\trest`; /busy answers 8001; /bare has no tabs
	@BeforeAll
	static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int c; (c = in.read()) != -1;) body.write(c);
			ByteArrayOutputStream rep = new ByteArrayOutputStream();
			String path = ex.getRequestURI().getPath();
			if (path.equals("/bare")) {
				rep.write("<html>not found</html>".getBytes("ISO-8859-1"));
			} else {
				rep.write(("iSecSvr\t" + (path.equals("/busy") ? "8001" : "7") + "\t").getBytes("ISO-8859-1"));
				rep.write("成功".getBytes("Big5"));
				// The reply has a space before <info> and a newline after it, and neither appears
				// in oprmsg, so the last field is trimmed.
				rep.write(("\t <info>" + body + "</info>\n").getBytes("ISO-8859-1"));
			}
			ex.sendResponseHeaders(200, rep.size());
			OutputStream out = ex.getResponseBody();
			out.write(rep.toByteArray());
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/**
	 * The instance is discarded after construction, so the URL list takes effect through the field
	 * that the static HA_rpvRun reads; each test sets its own list.
	 */
	static class daemons extends intermediary {
		daemons(String[] urls) {
			daemonUrls = urls;
		}
	}

	@Test
	public void rpvRunPostsAndSplitsTheReply() throws Exception {
		urlPost.retObject ro = urlPost.rpvRun(base + "/ok", "method=sign&src=abc");
		assertEquals(7, ro.retCode);
		assertEquals("成功", ro.msg);
		assertEquals("<info>method=sign&src=abc</info>", ro.oprmsg);
	}

	@Test
	public void replyWithoutFieldsGivesInvalidReturnCode() throws Exception {
		// A reply without tab fields gives the code 0xa0000000 | 0x40001, that is 0xa0040001.
		assertEquals(0xa0000000 | 0x40001, urlPost.rpvRun(base + "/bare", "x").retCode);
		// The list ends in null; HA_rpvRun returns the bad reply's code from the first URL instead
		// of going on to /ok.
		new daemons(new String[] { base + "/bare", base + "/ok", null });
		assertEquals(0xa0000000 | 0x40001, urlPost.HA_rpvRun("x").retCode);
	}

	@Test
	public void haRunSkipsUnreachableAndBusyDaemons() throws Exception {
		// Binds and then closes a socket so that its port is free again, giving a URL that refuses
		// connections.
		ServerSocket ss = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		String dead = "http://127.0.0.1:" + ss.getLocalPort() + "/x";
		ss.close();
		// Tried in order: the refusing URL, /busy answering 8001, then /ok, whose reply is the one
		// returned.
		new daemons(new String[] { dead, base + "/busy", base + "/ok", null });
		urlPost.retObject ro = urlPost.HA_rpvRun("q=1");
		assertEquals(7, ro.retCode);
		assertEquals("<info>q=1</info>", ro.oprmsg);
	}
}
