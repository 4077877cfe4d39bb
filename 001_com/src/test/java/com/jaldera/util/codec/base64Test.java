/*
 * Round-trips 100 bytes through base64 with and without line breaks, and checks how the two decode
 * flags treat characters outside the alphabet.
 */
package com.jaldera.util.codec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class base64Test {

	@Test
	public void roundTrip() {
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		assertArrayEquals(data, base64.decode(new String(base64.encode(data))));
		// Encoded with line breaking on and a two-space prefix on each continuation line; the 136
		// characters for 100 bytes split into three lines.
		String broken = base64.encode(data, true, false, "  ").toString();
		assertEquals(3, broken.split("\n  ").length);
		assertArrayEquals(data, base64.decode(broken.getBytes(), true, false));
	}

	@Test
	public void charactersNotSkippedAreRejected() {
		// With both flags off a newline is rejected; the first flag skips line breaks but still
		// rejects *, which only the second flag skips.
		assertThrows(IllegalArgumentException.class, () -> base64.decode("QUJD\nRA==".getBytes(), false, false));
		assertThrows(IllegalArgumentException.class, () -> base64.decode("QUJD*RA==".getBytes(), true, false));
		assertEquals("ABCD", new String(base64.decode("QUJD*RA==".getBytes(), false, true)));
	}
}
