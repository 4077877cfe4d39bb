/*
 * Stand-in for Decoder.BASE64Decoder of an old outside Base64 jar (not served by any registry).
 * Only decodeBuffer, as 003_brws calls it; the JDK's MIME decoder skips line breaks as that jar did.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
