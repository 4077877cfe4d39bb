/*
 * Checks that the message classes render themselves as XML with toString and read the same values
 * back with reset, and that multiStoredOprContent keys ignore case and outer spaces.
 */
package com.beldevio.mithra.system.ds;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class uniOprMessageTest {

	@Test
	public void rendersAndParsesItsMessage() throws Exception {
		uniOprMessage m = new uniOprMessage();
		m.setRetCode(7);
		m.setMessage("msg");
		m.setDetailInformation("detail");
		m.setVendorName("mth");
		m.setVendorDomStr("dom");
		uniOprMessage p = new uniOprMessage();
		// A new object is filled by reset from the first one's XML, so every value asserted below
		// has made the round trip.
		p.reset(m.toString());
		assertEquals(7, p.getRetCode());
		assertEquals("msg", p.getMessage());
		assertEquals("detail", p.getDetailInformation());
		assertEquals("mth", p.getVendorName());
		assertEquals("dom", p.getVendorDomStr());
		// A signature that was never set reads back as an empty string.
		assertEquals("", p.getSignature());

		// Passing an exception sets the return code to iNuErr_getException, the message to the
		// exception's message and the detail to text starting with the exception's toString.
		m.setMessage(new IllegalStateException("bad"));
		assertEquals(uniOprMessage.iNuErr_getException, m.getRetCode());
		assertEquals("bad", m.getMessage());
		assertTrue(m.getDetailInformation().startsWith("java.lang.IllegalStateException: bad"));
	}

	@Test
	public void markupInTheMessageAndVendorElementsSurviveAReparse() throws Exception {
		uniOprMessage m = new uniOprMessage();
		m.setMessage("a < b & c");
		// The message holds markup characters while the vendor value is itself an element; both
		// must read back unchanged after parsing.
		m.setVendorDomStr("<no>9</no>");
		uniOprMessage p = new uniOprMessage();
		p.reset(m.toString());
		assertEquals("a < b & c", p.getMessage());
		assertEquals("<no>9</no>", p.getVendorDomStr());
	}

	@Test
	public void responseRendersAndParsesItsReturnValue() throws Exception {
		ResponseObjBase r = new ResponseObjBase();
		r.setRetCode(1);
		r.setRetSubCode(2);
		r.setVendorCode(3);
		r.setMessage("ok");
		r.setDetailInformation("");
		r.setDescription("desc");
		String xml = r.toString();

		ResponseObjBase p = new ResponseObjBase();
		p.reset(xml);
		assertEquals(1, p.getRetCode());
		assertEquals(2, p.getRetSubCode());
		assertEquals(3, p.getVendorCode());
		// The parsed message and description are trimmed before comparing, so whitespace around
		// them in the XML is tolerated.
		assertEquals("ok", p.getMessage().trim());
		assertEquals("desc", p.getDescription().trim());

		returnParsingBase rp = new returnParsingBase(xml);
		assertEquals(1, rp.getRetCode());
		assertEquals("ok", rp.getRetMessage());
		// An object built with no XML reports -1 as its return code.
		assertEquals(-1, new returnParsingBase().getRetCode());
	}

	@Test
	public void loginMessageParsesAndRendersItsObject() throws Exception {
		String xml = "<Content><object><message vendor=\"v1\" Subject=\"s\" Issuer=\"i\">hello</message>"
				+ "<urls><successful> /ok </successful><error>/err</error></urls>"
				+ "<Misc><Vendor card=\"c\"><no>9</no></Vendor></Misc></object>"
				+ "<signature>sig<cert>CERT</cert></signature></Content>";
		loginXmlOprMessage l = new loginXmlOprMessage();
		l.reset(xml);
		assertEquals("hello", l.getMessage());
		assertEquals("v1", l.getVendorName());
		assertEquals("s", l.getSubject());
		assertEquals("i", l.getIssuer());
		assertEquals("sig", l.getSignature());
		assertEquals("CERT", l.getCertificate());
		// The spaces around the successful URL are trimmed on reading.
		assertEquals("/ok", l.getSuccessfulUrl());
		assertEquals("/err", l.getErrorUrl());
		assertEquals("c", l.getVendorAttribute("card"));
		assertEquals("9", l.getVendorSon("no"));
		// Asking for a vendor child element that is absent gives null.
		assertNull(l.getVendorSon("none"));

		loginXmlOprMessage p = new loginXmlOprMessage();
		// Rendering the parsed login message and parsing it again keeps the vendor, message and
		// URLs.
		p.reset(l.toString());
		assertEquals("v1", p.getVendorName());
		assertEquals("hello", p.getMessage().trim());
		assertEquals("/ok", p.getSuccessfulUrl());
		assertEquals("/err", p.getErrorUrl());
	}

	@Test
	public void storedContentKeysIgnoreCaseAndSpaces() {
		multiStoredOprContent c = new multiStoredOprContent();
		// The key is stored trimmed and without regard to case, so tbl and TBL both find it.
		c.putObject(" Tbl ", "v");
		assertTrue(c.containObject("tbl"));
		assertEquals("v", c.getObject("TBL"));
		assertFalse(c.containException());
		Exception e = new Exception();
		c.putException(e);
		// After putException, a null table name returns the stored exception.
		assertSame(e, c.getTableLevelObject(null));
	}
}
