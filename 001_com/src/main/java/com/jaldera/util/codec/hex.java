package com.jaldera.util.codec;

/**
 * Hexadecimal text, two lower-case digits per byte.
 */
public class hex
{
	public static StringBuffer encode(byte[] data)
	{
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (byte b : data)
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return sb;
	}

	/**
	 * Upper or lower-case digits; white space is skipped. An odd count or a non-hex character
	 * throws IllegalArgumentException.
	 */
	public static byte[] decode(String str)
	{
		str = str.replaceAll("\\s", "");
		if (str.length() % 2 != 0)
			throw new IllegalArgumentException("odd number of hex digits");
		byte[] ret = new byte[str.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			int h = Character.digit(str.charAt(2 * i), 16), l = Character.digit(str.charAt(2 * i + 1), 16);
			if (h < 0 || l < 0)
				throw new IllegalArgumentException("not a hex digit at " + 2 * i);
			ret[i] = (byte) ((h << 4) | l);
		}
		return ret;
	}
}
