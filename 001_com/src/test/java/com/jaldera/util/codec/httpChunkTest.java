/*
 * Decodes an HTTP chunked body whose sizes are hex (5, then a for 10 bytes) up to the zero chunk,
 * and checks that input ending inside a chunk throws a RuntimeException.
 */
package com.jaldera.util.codec;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

public class httpChunkTest {

	@Test
	public void decodesChunkedBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		httpChunk.decode(new ByteArrayInputStream("5\r\nhello\r\na\r\n, chunked!\r\n0\r\n\r\n".getBytes()), out);
		assertEquals("hello, chunked!", out.toString());
	}

	@Test
	public void truncatedChunkIsAnError() {
		// The size 5 promises five bytes, but only three follow before the stream ends.
		assertThrows(RuntimeException.class, () -> httpChunk.decode(new ByteArrayInputStream("5\r\nab0".getBytes()), new ByteArrayOutputStream()));
	}
}
