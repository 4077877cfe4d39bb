/*
 * Writes 70 bytes as PEM and reads them back three ways: by a named label, from a stream without a
 * label, and from bare base64 with the BEGIN line removed. The text wraps at 64 characters, so the
 * 96 characters for 70 bytes take two lines.
 */
package com.jaldera.util.codec.pem;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

public class pemOprTest {

	@Test
	public void writesAndReadsPem() throws Exception {
		byte[] data = new byte[70];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		String pem = pemOpr.genPEM(data, "CERTIFICATE");
		String[] lines = pem.split("\n");
		assertEquals("-----BEGIN CERTIFICATE-----", lines[0]);
		assertEquals(64, lines[1].length());
		assertEquals("-----END CERTIFICATE-----", lines[lines.length - 1]);
		assertArrayEquals(data, pemOpr.getPemContent(pem, new String[] { "CERTIFICATE" }));
		// any BEGIN line when no alias is named, and bare base64 without one
		assertArrayEquals(data, pemOpr.decode(new ByteArrayInputStream(pemOpr.genPEM(data).getBytes())));
		assertArrayEquals(data, pemOpr.decode(pem.substring(pem.indexOf('\n') + 1)));
		// A null input gives the empty string rather than a pair of markers.
		assertEquals("", pemOpr.genPEM(null));
	}
}
