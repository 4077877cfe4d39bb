package com.jaldera.asn1;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * ASN.1 input: the stream reads tags and content as bytes, readLength reads a DER length field.
 */
public class aExpInputStream extends DataInputStream {

	public aExpInputStream(InputStream is) {
		super(is);
	}

	/**
	 * Reads a length field: one octet up to 127, else 0x8n and n octets; -1 for the indefinite
	 * form 0x80.
	 */
	public int readLength() throws IOException {
		int length = read();
		if (length < 0) {
			throw new EOFException("EOF found when length expected");
		}
		if (0x80 == length) {
			return -1;
		}
		if (length > 127) {
			int size = length & 0x7f;
			if (size > 4) {
				throw new IOException("length more than 4 bytes: " + size);
			}
			length = 0;
			for (int i = 0; i < size; i++) {
				int next = read();
				if (next < 0) {
					throw new EOFException("EOF found reading length");
				}
				length = (length << 8) + next;
			}
			if (length < 0) {
				throw new IOException("negative length found");
			}
		}
		return length;
	}
}
