/*
 * Reads an input stream fully into a byte array.
 */
package com.beldevio.mithra.utilities.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ioUtil
{
	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] getBytes( InputStream is ) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream( );
		byte[] buf = new byte[4096];
		try
		{
			// Reading stops at the first result not above zero, which includes end of stream (-1).
			for( int n; ( n = is.read( buf ) ) > 0; )
				bos.write( buf, 0, n );
		}
		finally
		{
			is.close( );
		}
		return bos.toByteArray( );
	}
}
