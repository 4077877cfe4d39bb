package com.jaldera.asn1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

public class objectIdentifierTest {

	/** Under arc 2 the second arc may pass 39: 2.999 is the one number 1079 (0x88 0x37). */
	@Test
	public void contentOctetsOfLargeArcs() {
		byte[] content = { (byte) 0x88, 0x37, (byte) 0x86, (byte) 0xf7, 0x0d };
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		new objectIdentifier("2.999.113549").encode(bos);
		assertArrayEquals(content, bos.toByteArray());
		assertEquals("2.999.113549", new objectIdentifier(content).getId());
	}
}
