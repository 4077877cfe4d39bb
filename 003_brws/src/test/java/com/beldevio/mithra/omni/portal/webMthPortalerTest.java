/*
 * Checks the portal JSP of the started war. The one-time start writes leftMenu.html and seeds
 * settings naming a theme operator class, left and center modules, a main frame URL and a bottom
 * line, plus one news row and one weather row for those modules to show. A request can override
 * the theme with className and the main module with module, where a leading "#" (sent as %23)
 * gives a path in the war or an outside URL. Each test gets a fresh cookie manager, so values the
 * page kept in an earlier session cannot carry over. The menu file is deleted after all tests.
 */
package com.beldevio.mithra.omni.portal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevio.mithra.cm.maPages;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/* The portal page (omni/portal/portal.jsp) of the started war: theme operator and main module chosen by request or setting. */
class webMthPortalerTest {
	/**
	 * MY is the package prefix of the theme and module classes named in the settings.
	 */
	static final String PAGE = "/omni/portal/portal.jsp", MY = "tw.com.beldevio.mithra.theme.";
	/**
	 * A relative path, so it resolves against the working directory; its content is expected to
	 * show up in the page.
	 */
	static final File LEFT_MENU = new File("leftMenu.html");

	@BeforeAll
	static void start() throws Exception {
		Files.write(LEFT_MENU.toPath(), "<a href='menu'>left menu</a>".getBytes("UTF-8"));
		// portal.left lists two module classes, separated by a comma and a space.
		maPages.start("mithra_portal", "INSERT tsyssetting (__RID, name, value) VALUES (1, 'themeOprCls', '" + MY + "myThemeOperator'),"
				+ " (2, 'portal.left', '" + MY + "leftMainMenuModule, " + MY + "weatherModule'), (3, 'portal.center', '" + MY + "newsModule'),"
				+ " (4, 'portalMain', 'http://127.0.0.1/main'), (5, 'portalBottom', 'bottom line')",
				"INSERT tnews (__RID, newsDate, menoStr) VALUES (1, '2026-01-02', 'news <one>')",
				"INSERT tweather (__RID, city, reference) VALUES (1, 'Taipei', 'http://127.0.0.1/w?c=tpe')");
	}

	// the page keeps request values in the session: each test starts a new one
	@BeforeEach
	void newSession() {
		CookieHandler.setDefault(new CookieManager());
	}

	@AfterAll
	static void clean() {
		LEFT_MENU.delete();
	}

	@Test
	void theSettingsThemeRendersItsModulesAroundThePortalMainFrame() throws Exception {
		String page = maPages.call(PAGE);
		// wwwbg03.jpg marks the theme chosen by the settings; later tests check that it is absent
		// when another operator is requested.
		assertTrue(page.contains("wwwbg03.jpg"), page);
		assertTrue(page.contains("<a href='menu'>left menu</a>"), page);
		assertTrue(page.contains("gWeather.jsp?city=http%3A%2F%2F127.0.0.1%2Fw%3Fc%3Dtpe") && page.contains(">Taipei</a>"), page);
		// News text is HTML-escaped, so "<one>" appears as "&lt;one&gt;".
		assertTrue(page.contains("news &lt;one&gt;") && page.contains("2026-01-02"), page);
		assertTrue(page.contains("<iframe src='http://127.0.0.1/main'"), page);
		assertTrue(page.contains("bottom line"), page);
	}

	@Test
	void theRequestPicksTheThemeAndAUrlModuleOfTheWar() throws Exception {
		String page = maPages.call(PAGE + "?className=com.beldevio.mithra.omni.theme.normalThemeOperator&module="
				+ "%23/omni/weather/gWeather.jsp%3Fcity%3Dhttp://127.0.0.1/x");
		assertFalse(page.contains("wwwbg03.jpg"));
		// Accepts either case of the heading tag.
		assertTrue(page.contains("<h3>mithra</h3>") || page.contains("<H3>mithra</H3>"), page);
		// The main frame shows the requested URL, and the bottom-line setting still applies under
		// the requested theme.
		assertTrue(page.contains("<iframe src='http://127.0.0.1/x'") && page.contains("bottom line"), page);
	}

	@Test
	void aServletOfTheWarIsShownInPlace() throws Exception {
		// Logs in on the shared cookie session first; the servlet's output, which has a password
		// input, then appears inside the portal page.
		maPages.call("/omni/login.jsp", "name", "admin", "password", "admin");
		String page = maPages.call(PAGE + "?module=%23/omni/sMail.sv");
		assertTrue(page.contains("name=\"password\""), page);
	}

	@Test
	void anOutsideUrlModuleIsReadIntoThePage() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress later reports.
		HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/", x -> {
			byte[] b = "<p>outside page</p>".getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			// Closing the exchange ends the response, so the portal's read reaches the end of the
			// body.
			x.close();
		});
		srv.start();
		try {
			String page = maPages.call(PAGE + "?module=%23http://127.0.0.1:" + srv.getAddress().getPort() + "/");
			assertTrue(page.contains("<p>outside page</p>"), page);
		} finally {
			srv.stop(0);
		}
	}

	@Test
	void aClassOfTheWrongKindFallsBackToTheNormalThemeOrNoMainModule() throws Exception {
		// java.lang.String is neither a theme operator nor a module, so the page has no settings
		// theme image and no main iframe.
		String page = maPages.call(PAGE + "?className=java.lang.String&module=java.lang.String");
		assertFalse(page.contains("wwwbg03.jpg") || page.contains("<iframe"), page);
		page = maPages.call(PAGE + "?className=java.lang.String&module=" + MY + "newsModule");
		// A limit of -1 keeps trailing empty pieces, so a length of 3 means the news text appears
		// exactly twice: once from the center module and once from newsModule as the main module.
		assertTrue(page.split("news &lt;one&gt;", -1).length == 3, page);
	}
}
