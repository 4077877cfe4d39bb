package com.beldevio.mithra.cm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/* The addresses that mithra's pages write, followed in the started war. */
class pageAddressesTest {

	@BeforeAll
	static void start() throws Exception {
		maPages.start("mithra_addrpage");
	}

	@Test
	void theMainPagesMenuScriptDefinesWhatThePageCalls() throws Exception {
		String page = maPages.call("/omni/mainOpPage.jsp");
		Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(page);
		assertTrue(src.find(), page);
		String js = maPages.call("/omni/" + src.group(1));
		Matcher used = Pattern.compile("(oCMenu)\\.(\\w+)|(myMenuBeginX)").matcher(page);
		while (used.find())
			for (String name : new String[] { used.group(1), used.group(2), used.group(3) })
				if (null != name) assertTrue(Pattern.compile("(\\.|var )" + name + " *=").matcher(js).find(), name + " in " + js);
	}

	@Test
	void signingInWorksAfterTheCacheIsCleared() throws Exception {
		maPages.call("/omni/maClearTblSetting.sv");
		CookieHandler.setDefault(new CookieManager());
		maPages.call("/omni/login.jsp", "name", "admin", "password", "admin");
		assertTrue(maPages.call("/omni/mainOpPage.jsp").contains("oCMenu.makeMenu("));
	}
}
