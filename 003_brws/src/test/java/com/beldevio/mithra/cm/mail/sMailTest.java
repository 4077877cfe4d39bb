package com.beldevio.mithra.cm.mail;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevio.mithra.cm.maPages;

import org.junit.jupiter.api.Test;

/* sMail (/omni/sMail.sv) of the started war fills the login page template for a signed-in visitor. */
class sMailTest {
	@Test
	void fillsTheLoginTemplate() throws Exception {
		maPages.start("mithra_smail");
		String page = maPages.call("/omni/sMail.sv?fordPath=/omni/mainOpPage.jsp");
		assertTrue(page.contains("<title>mithra</title>") && page.contains("action=\"login.jsp\""), page);
		assertTrue(page.contains("name=\"name\"") && page.contains("name=\"password\""), page);
		assertTrue(page.contains("name=\"fordPath\" value=\"/omni/mainOpPage.jsp\""), page);
		assertTrue(page.contains("value=\"【登入】\""), page);
	}
}
