/*
 * Parses an info XML carrying the encryption flag, time stamp, id, password, processContent and
 * sessionId into AuthentSysInfor and AuthentUsrInfor. It checks that printing and reparsing give
 * the same text, with the second constructor argument true when reparsing printed user text.
 * Without the info attributes, parsing keeps the id but stops before processContent, leaving it
 * empty and the session id null.
 */
package com.jaldera.wsm.intf;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class AuthentSysInforTest {

	@Test
	public void parsesAndPrintsItsXml() {
		String xml = "<info isEncrypt=\"TRUE\" timeStamp=\"20261217\"><id>u1</id><pwd encodedType=\"native\">p1</pwd>"
				+ "<processContent>pc</processContent><sessionId>s1</sessionId></info>";
		AuthentSysInfor a = new AuthentSysInfor(xml, false);
		assertEquals("u1", a.getProcUserName());
		assertEquals("p1", a.getProcUsrPassword());
		assertEquals("s1", a.getSessionId());
		assertEquals("20261217", a.getTimeStamp());
		assertTrue(a.getIsEncrypt());
		assertEquals("pc", a.getProcCnt());
		// Printing, reparsing and printing again must give identical text.
		assertEquals(a.toString(), new AuthentSysInfor(a.toString(), false).toString());

		AuthentUsrInfor u = new AuthentUsrInfor(xml, false);
		assertEquals("u1", u.getProcUserName());
		assertEquals("pc", u.getProcCnt());
		AuthentUsrInfor b = new AuthentUsrInfor(u.toString(), true);
		assertEquals(u.toString(), b.toString());
		assertEquals("20261217", b.getTimeStamp());
		assertTrue(b.getIsEncrypt());
	}

	@Test
	public void missingAttributeStopsParsingBeforeProcessContent() {
		// The info element has neither isEncrypt nor timeStamp.
		AuthentSysInfor a = new AuthentSysInfor("<info><id>u</id><processContent>pc</processContent></info>", false);
		assertEquals("u", a.getProcUserName());
		assertEquals("", a.getProcCnt());
		assertNull(a.getSessionId());
	}
}
