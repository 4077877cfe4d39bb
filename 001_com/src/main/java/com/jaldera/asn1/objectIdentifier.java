package com.jaldera.asn1;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.StringTokenizer;

/**
 * An OBJECT IDENTIFIER, made from its dotted text or from its content octets.
 */
public class objectIdentifier {
	String identifier;

	public objectIdentifier(String id) {
		identifier = id;
	}

	/**
	 * Reads the content octets: base-128 numbers, the first of which holds the first two arcs.
	 */
	public objectIdentifier(byte[] content) {
		StringBuffer sb = new StringBuffer();
		BigInteger val = BigInteger.ZERO;
		for (int i = 0; i < content.length; i++) {
			val = val.shiftLeft(7).or(BigInteger.valueOf(content[i] & 0x7f));
			if (0 != (content[i] & 0x80)) {
				continue;
			}
			if (0 == sb.length()) {
				int first = val.compareTo(BigInteger.valueOf(80)) < 0 ? val.intValue() / 40 : 2;
				sb.append(first).append('.').append(val.subtract(BigInteger.valueOf(40 * first)));
			} else {
				sb.append('.').append(val);
			}
			val = BigInteger.ZERO;
		}
		identifier = sb.toString();
	}

	public String getId() {
		return identifier;
	}

	/**
	 * Writes the content octets only (no tag, no length).
	 */
	public void encode(ByteArrayOutputStream bos) {
		StringTokenizer tok = new StringTokenizer(identifier, ".");
		BigInteger first = new BigInteger(tok.nextToken().trim());
		writeArc(bos, first.multiply(BigInteger.valueOf(40)).add(new BigInteger(tok.nextToken().trim())));
		while (tok.hasMoreTokens()) {
			writeArc(bos, new BigInteger(tok.nextToken().trim()));
		}
	}

	static void writeArc(ByteArrayOutputStream bos, BigInteger arc) {
		int groups = Math.max(1, (arc.bitLength() + 6) / 7);
		for (int i = groups - 1; i >= 0; i--) {
			int b = arc.shiftRight(7 * i).intValue() & 0x7f;
			bos.write(i > 0 ? b | 0x80 : b);
		}
	}

	public String toString() {
		return identifier;
	}
}
