/*
 * Checks DER lengths: null content is written as the tag and a length of 0, and 70000 bytes take
 * the long form, 0x83 followed by the three bytes 0x01 0x11 0x70, so the length takes four bytes
 * in all.
 */
package com.jaldera.asn1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

public class aExpOutputStreamTest {

	@Test
	public void lengthFormsAndNullContent() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		aExpOutputStream out = new aExpOutputStream(bos);
		out.writeEncoded(5, null);
		out.writeEncoded(4, new byte[70000]);
		byte[] der = bos.toByteArray();
		assertArrayEquals(new byte[] { 5, 0, 4, (byte) 0x83, 0x01, 0x11, 0x70 }, java.util.Arrays.copyOf(der, 7));
		assertEquals(4, aExpOutputStream.calculateLengthLength(70000));

		// The input starts at offset 1, on the first length byte; the single read below skips the
		// second tag.
		aExpInputStream in = new aExpInputStream(new ByteArrayInputStream(der, 1, 6));
		assertEquals(0, in.readLength());
		in.read();
		assertEquals(70000, in.readLength());
		// The lone byte 0x80, the indefinite-length form, reads as -1.
		assertEquals(-1, new aExpInputStream(new ByteArrayInputStream(new byte[] { (byte) 0x80 })).readLength());
	}
}
