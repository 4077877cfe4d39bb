/*
 * Round-trips DER through the XER classes and checks that the bytes come back unchanged.
 * aAsn1ToXml turns DER into XML text, and aAsn1ToDomEle turns it into a JDOM element or wrapper.
 * aXmlToAsn1 accepts any of those three forms and rebuilds the DER. The fixtures are a certificate
 * made by openssl and small hand-built DER arrays. The last tests cover bad input: truncated
 * content is flagged in the output, and a malformed INTEGER fails the encode.
 */
package com.jaldera.asn1.xer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class aAsn1ToXmlTest {
	/**
	 * Filled once by makeCert before any test runs, and shared read-only by the certificate tests.
	 */
	static byte[] cert;

	/** A certificate with a negative serial number, made by openssl. */
	@BeforeAll
	static void makeCert(@TempDir Path tmp) throws Exception {
		// openssl must be on the PATH; it writes a self-signed certificate in DER with serial
		// -0x1234 into the temporary folder, and a non-zero exit status fails the whole class.
		ProcessBuilder pb = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:1024", "-nodes", "-keyout",
				"k.pem", "-outform", "DER", "-out", "c.der", "-subj", "/C=TW/O=Jaldera/CN=xer test", "-days", "2",
				"-set_serial", "-0x1234");
		assertEquals(0, pb.directory(tmp.toFile()).inheritIO().start().waitFor());
		cert = Files.readAllBytes(tmp.resolve("c.der"));
	}

	@Test
	public void certificateGoesToXmlAndBackByteForByte() throws Exception {
		// toString on the returned wrapper is expected to give the XML text the later assertions
		// search.
		String xml = new aAsn1ToXml(cert).encode().toString();
		assertTrue(xml.contains("<iaobject_1 tag=\"SEQUENCE_OF\" encodedMethod=\"base64\">"), xml);
		// The serial -0x1234 shows up as the text -1234, so INTEGER text holds a signed hex value
		// rather than decimal.
		assertTrue(xml.contains("<iaobject_2 tag=\"INTEGER\" encodedMethod=\"string\">-1234</iaobject_2>"), xml);
		assertTrue(xml.contains("2.5.4.10"), xml);
		// Only an exact byte match passes, so any re-encoding that changes lengths or tag forms is
		// caught.
		assertArrayEquals(cert, new aXmlToAsn1(xml).encode());
	}

	@Test
	public void certificateGoesToAJdomElementAndBack() throws Exception {
		Element ele = new aAsn1ToDomEle(cert).encodeToElement();
		assertEquals("iaobject_1", ele.getName());
		assertEquals("SEQUENCE_OF", ele.getAttributeValue("tag"));
		assertArrayEquals(cert, new aXmlToAsn1(ele).encode());
		// encode gives the wrapped document, while encodeToElement gives the bare root element;
		// aXmlToAsn1 accepts both.
		xmlWrapper xwo = new aAsn1ToDomEle(cert).encode();
		assertNotNull(xwo);
		assertArrayEquals(cert, new aXmlToAsn1(xwo).encode());
	}

	/** [31] primitive and [31] constructed (two-octet tags) and a BMPString holding markup. */
	@Test
	public void highTagsAndMarkupTextRoundTrip() throws Exception {
		byte[] der = { 0x30, 0x10, (byte) 0x9f, 0x1f, 0x01, 0x05, (byte) 0xbf, 0x1f, 0x03, 0x02, 0x01, 0x07,
				0x1e, 0x04, 0x00, '&', 0x00, '<' };
		String xml = new aAsn1ToXml(der).encode().toString();
		// The BMPString's markup characters must come out escaped, or the XML would not parse
		// back.
		assertTrue(xml.contains("&amp;&lt;"), xml);
		assertArrayEquals(der, new aXmlToAsn1(xml).encode());
		assertArrayEquals(der, new aXmlToAsn1(new aAsn1ToDomEle(der).encodeToElement()).encode());
	}

	/** [APPLICATION 33] (two-octet tag whose first octet lacks the 0x80 bit). */
	@Test
	public void applicationHighTagRoundTrips() throws Exception {
		byte[] der = { 0x30, 0x04, 0x5f, 0x21, 0x01, 0x05 };
		assertArrayEquals(der, new aXmlToAsn1(new aAsn1ToXml(der).encode().toString()).encode());
		assertArrayEquals(der, new aXmlToAsn1(new aAsn1ToDomEle(der).encodeToElement()).encode());
	}

	/** Content shorter than its length: the element carries an error attribute. */
	@Test
	public void truncatedContentIsReportedInTheXml() throws Exception {
		// Instead of throwing, the encoder still returns a document and marks the root with an
		// error attribute.
		xmlWrapper xwo = new aAsn1ToXml(new byte[] { 0x04, 0x05, 0x01, 0x02 }).encode();
		assertNotNull(xwo);
		assertNotNull(xwo.getRoot().getAttributeValue("error"));
	}

	/** An INTEGER whose text is not hex fails the encode instead of giving a short encoding. */
	@Test
	public void badIntegerTextFailsTheEncode() {
		// The test expects text that is not hex to throw, rather than come out as a shorter
		// integer.
		assertThrows(NumberFormatException.class,
				() -> new aXmlToAsn1("<a tag=\"SEQUENCE_OF\"><b tag=\"INTEGER\">xyz</b></a>").encode());
	}
}
