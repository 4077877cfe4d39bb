/*
 * Starts the webapp under src/main/webapp once per JVM on embedded Jetty and gives the tests its
 * base URL, its Spring database and a plain HTTP client. base() is the lazy entry point: the first
 * call builds and starts the server and keeps the URL and the Spring context in static fields.
 * db() and call() both go through base(), so any of them may be called first. request() builds the
 * JSON message text that the service's POST endpoint receives.
 */
package com.ixrerio.brws;

import com.ixrerio.brws.utils.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.sql.DataSource;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** The war (src/main/webapp) started once on embedded Jetty at 127.0.0.1, port 0, for the tests. */
public class WarServer {

	private static String base;
	private static ApplicationContext spring;

	/**
	 * Synchronized so that concurrent first calls start only one server.
	 */
	public static synchronized String base() throws Exception {
		if (base == null) {
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
			// Parent-first loading takes classes found on the test classpath from there, so the
			// tests and the war share the same classes and their static state, such as the
			// settings that tests change.
			ctx.setParentLoaderPriority(true);
			// JSPs: Jasper's initializer runs as the context starts
			ctx.setAttribute("org.eclipse.jetty.containerInitializers",
					Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			// Runs the container initializers set above when the context starts, which is how
			// Jasper gets set up.
			ctx.addBean(new ServletContainerInitializersStarter(ctx), true);
			server.setHandler(ctx);
			server.start();
			// The connector's local port gives the real port behind port 0.
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			// The war's Spring root context, where db() finds the DataSource.
			spring = WebApplicationContextUtils.getWebApplicationContext(ctx.getServletContext());
		}
		return base;
	}

	/** the war's database, for test rows */
	public static JdbcTemplate db() throws Exception {
		base();
		// Builds a new template on each call, over the war's DataSource bean.
		return new JdbcTemplate(spring.getBean(DataSource.class));
	}

	/** a request of the service: the header fields of today and one body section */
	public static String request(String action, String msgType, String sndrRef, String section, String body) {
		// ts carries the current time and bcssBusDt today's date. section becomes the JSON key for
		// body, and body is inserted as-is, so it must already be JSON text, for example section
		// "MacKey" with body {"prtyId":"10000009"}.
		return String.format("{\"msgType\":\"%s\",\"action\":\"%s\",\"ts\":\"%s\",\"sndrRef\":\"%s\",\"bcssBusDt\":\"%s\",\"%s\":%s}", msgType,
				action, DateUtil.getSysDate(DateUtil.YYYY_MM_DD_T_HHMMS), sndrRef, DateUtil.getSysDate(DateUtil.YYYY_MM_DD), section, body);
	}

	/** {status, body} of a request to the war */
	public static String[] call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
		c.setRequestMethod(method);
		// With a null body, nothing is written (as for GET).
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// For statuses of 400 and above the body comes from the error stream, which can be null;
		// the loop then reads nothing and the body is empty.
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			for (int b; in != null && (b = in.read()) >= 0;) {
				buf.write(b);
			}
		}
		// Returns the status as text, for example "200", and the body decoded as UTF-8.
		return new String[] { String.valueOf(status), buf.toString("UTF-8") };
	}
}
