/*
 * Collects the addresses written by four pages of the started war, resolves each against the page
 * it came from and requests it, expecting a status below 400. A second test checks that each
 * oCMenu member and the myMenuBeginX variable used by the main page is assigned in the script that
 * page loads.
 */
package com.beldevio.mithra.cm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrerio.brws.WarServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The addresses that mithra's pages write (links, scripts, images, pop-up windows, menu entries), followed in the started war. */
class pageAddressesTest {

	@BeforeAll
	static void start() throws Exception {
		maPages.start("mithra_addrpage");
	}

	@Test
	void theMainPagesMenuScriptDefinesWhatThePageCalls() throws Exception {
		String page = maPages.call("/omni/mainOpPage.jsp");
		// The first src attribute on the main page is taken as its menu script.
		Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(page);
		assertTrue(src.find(), page);
		String js = maPages.call("/omni/" + src.group(1));
		Matcher used = Pattern.compile("(oCMenu)\\.(\\w+)|(myMenuBeginX)").matcher(page);
		while (used.find())
			for (String name : new String[] { used.group(1), used.group(2), used.group(3) })
				if (null != name) assertTrue(Pattern.compile("(\\.|var )" + name + " *=").matcher(js).find(), name + " in " + js);
	}

	@Test
	void everyAddressThePagesWriteAnswers() throws Exception {
		// Group 1 is a quoted address after src=, href=, window.open( or Dialog(; group 2 is
		// makeMenu's fourth quoted argument, the entry's link.
		Pattern addr = Pattern.compile("(?:src=|href=|window\\.open\\(|Dialog\\()[\"']([^\"']+)|makeMenu\\((?:'[^']*',){3} *'([^']+)");
		Set<String> found = new TreeSet<>();
		for (String path : new String[] { "/omni/mainOpPage.jsp", "/omni/maMstrContBuilder.sv?mstTbl=tsample",
				"/omni/maDetlContBuilder.sv?mstTbl=tsample", "/omni/fDataDict.jsp" }) {
			Matcher m = addr.matcher(maPages.call(path));
			while (m.find())
				found.add(new URL(new URL(WarServer.base() + path), null != m.group(1) ? m.group(1) : m.group(2)).toString());
		}
		found.add(WarServer.base() + "/omni/noRight.html"); // where the CRUD servlets send a user the page's rights refuse
		assertTrue(found.size() > 10, found.toString());
		for (String url : found)
			assertTrue(((HttpURLConnection) new URL(maPages.href(url)).openConnection()).getResponseCode() < 400, url);
	}
}
