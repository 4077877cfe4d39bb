package com.jaldera.util.codec;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * Base64 (RFC 4648 alphabet, with padding). Broken output has lines of 64 characters.
 */
public class base64
{
	public static byte[] encode(byte[] data)
	{
		return Base64.getEncoder().encode(data);
	}

	/**
	 * lineBreak breaks the text into lines of 64 characters, ended by "\r\n" when crlf, else "\n";
	 * no line end follows the last line.
	 */
	public static StringBuffer encode(byte[] data, boolean lineBreak, boolean crlf)
	{
		return encode(data, lineBreak, crlf, null);
	}

	/**
	 * As encode(data, lineBreak, crlf), and every line after the first starts with hdr (an
	 * indent: it must hold no base64 character).
	 */
	public static StringBuffer encode(byte[] data, boolean lineBreak, boolean crlf, String hdr)
	{
		byte[] sep = ((crlf ? "\r\n" : "\n") + (null == hdr ? "" : hdr)).getBytes();
		return new StringBuffer(new String(lineBreak ? Base64.getMimeEncoder(64, sep).encode(data) : encode(data)));
	}

	/**
	 * data is a String or a byte[]; white space (line breaks) in it is skipped.
	 */
	public static byte[] decode(Object data)
	{
		if (null == data)
			return null;
		return decode(data instanceof byte[] ? (byte[]) data : data.toString().getBytes(), true, false);
	}

	/**
	 * skipBreaks skips white space (line breaks, blanks, tabs); skipOthers skips every other
	 * non-base64 character too. A character not skipped that is not base64 throws
	 * IllegalArgumentException.
	 */
	public static byte[] decode(byte[] data, boolean skipBreaks, boolean skipOthers)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		for (byte b : data) {
			boolean b64 = (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9') || b == '+' || b == '/' || b == '=';
			boolean ws = b == ' ' || b == '\t' || b == '\r' || b == '\n';
			if (b64)
				bos.write(b);
			else if (!(skipOthers || (skipBreaks && ws)))
				throw new IllegalArgumentException("not a base64 character: " + (char) (b & 0xFF));
		}
		return Base64.getDecoder().decode(bos.toByteArray());
	}
}
