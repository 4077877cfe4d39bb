package com.jaldera.asn1;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ASN.1 output: writeEncoded writes tag, DER length and content.
 */
public class aExpOutputStream extends FilterOutputStream {

	public aExpOutputStream(OutputStream os) {
		super(os);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	/**
	 * Octets of the length field for a content of this length: 1 up to 127, else 1 + the octets of
	 * the length.
	 */
	public static int calculateLengthLength(int length) {
		int count = 1;
		if (length > 127) {
			for (int val = length; val != 0; val >>>= 8) {
				count++;
			}
		}
		return count;
	}

	void writeLength(int length) throws IOException {
		if (length > 127) {
			int size = calculateLengthLength(length) - 1;
			write(0x80 | size);
			for (int i = (size - 1) * 8; i >= 0; i -= 8) {
				write(length >> i);
			}
		} else {
			write(length);
		}
	}

	/**
	 * Writes one element; null content is written as length 0.
	 */
	public void writeEncoded(int tag, byte[] content) throws IOException {
		write(tag);
		writeContent(content);
	}

	/**
	 * Writes one element whose tag is given as its octets (multi-byte tags).
	 */
	public void writeEncoded(byte[] tagBytes, byte[] content) throws IOException {
		write(tagBytes);
		writeContent(content);
	}

	void writeContent(byte[] content) throws IOException {
		if (null == content) {
			content = new byte[0];
		}
		writeLength(content.length);
		write(content);
	}
}
