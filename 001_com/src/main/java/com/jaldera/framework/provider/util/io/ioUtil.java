package com.jaldera.framework.provider.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text from a stream byte by byte, one char per byte (ISO-8859-1), so callers can re-decode
 * a field in its own charset.
 */
public class ioUtil {

	/**
	 * Reads up to the next spec char (dropped) or the end; null when the stream is already at its end.
	 */
	public static String readLineBySpecChar( InputStream ins, char spec ) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c = ins.read();
		if( -1 == c ){
			return null;
		}
		while( -1 != c && spec != (char) c ){
			sb.append( (char) c );
			c = ins.read();
		}
		return sb.toString();
	}

	/**
	 * The rest of the stream ("" at its end).
	 */
	public static String readAll( InputStream ins ) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while( -1 != ( c = ins.read() ) ){
			sb.append( (char) c );
		}
		return sb.toString();
	}
}
