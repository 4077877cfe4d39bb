package com.ixrerio.brws;

import com.ixrerio.brws.beans.JsonData;
import com.ixrerio.brws.handle.BaseHandler;
import com.ixrerio.brws.utils.AESTripleDESUtil;
import com.ixrerio.brws.utils.JSONUtils;
import com.ixrerio.brws.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The war (src/main/webapp) started once on embedded Jetty at 127.0.0.1, port 0, for the tests.
 * Until Rest compiles (it waits on 002_com's secureSrv), POST /drive takes a request the way Rest
 * does in unsigned mode and hands it to the handler bean: validate, then handle.
 */
public class WarServer {

	private static String base;
	private static ApplicationContext spring;

	public static synchronized String base() throws Exception {
		if (base == null) {
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
			ctx.setParentLoaderPriority(true);
			// JSPs: Jasper's initializer runs as the context starts
			ctx.setAttribute("org.eclipse.jetty.containerInitializers",
					Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			ctx.addBean(new ServletContainerInitializersStarter(ctx), true);
			ctx.addServlet(new ServletHolder(new Drive()), "/drive");
			server.setHandler(ctx);
			server.start();
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			spring = WebApplicationContextUtils.getWebApplicationContext(ctx.getServletContext());
		}
		return base;
	}

	/** the war's database, for test rows */
	public static JdbcTemplate db() throws Exception {
		base();
		return new JdbcTemplate(spring.getBean(DataSource.class));
	}

	/** {status, body} of a request to the war */
	public static String[] call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			for (int b; in != null && (b = in.read()) >= 0;) {
				buf.write(b);
			}
		}
		return new String[] { String.valueOf(status), buf.toString("UTF-8") };
	}

	static class Drive extends HttpServlet {
		@Override
		protected void doPost(HttpServletRequest req, HttpServletResponse resp) {
			try {
				String json = StringUtils.replaceBlank(StringUtils.stripXSS(req.getReader().lines().collect(Collectors.joining("\n"))));
				JsonData rq = JSONUtils.convertToObject(JsonData.class, json);
				rq.setReqCipherText(AESTripleDESUtil.Encrypt(json, null));
				rq.setSerial("23474232-01-1006");
				rq.setReqPlainText(json);
				BaseHandler handler = (BaseHandler) spring.getBean(rq.getAPINo() + "Handler");
				Response r = handler.validate(rq);
				if (r == null) {
					r = (Response) handler.handle(rq);
				}
				resp.setStatus(r.getStatus());
				if (r.hasEntity()) {
					resp.getWriter().write(String.valueOf(r.getEntity()));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
