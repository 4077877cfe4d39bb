/*
 * Checks that hex encoding gives two lowercase digits per byte and that decoding accepts
 * uppercase, while odd-length text or non-hex characters throw IllegalArgumentException.
 */
package com.jaldera.util.codec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class hexTest {

	@Test
	public void roundTrip() {
		byte[] data = { 0, 1, (byte) 0xAB, 0x7F, (byte) 0xFF };
		assertEquals("0001ab7fff", hex.encode(data).toString());
		assertArrayEquals(data, hex.decode("0001AB7FFF"));
	}

	@Test
	public void badTextIsRejected() {
		assertThrows(IllegalArgumentException.class, () -> hex.decode("abc"));
		assertThrows(IllegalArgumentException.class, () -> hex.decode("zz"));
	}
}
