/*
 * Decodes an HTTP chunked body. It reads each size line byte by byte up to CR LF and parses it as
 * hex, copies that many bytes to the output, then skips to the chunk's closing CR LF. A zero size
 * ends decoding.
 */
package com.jaldera.util.codec;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class httpChunk {

	/*  把HTTP chunked格式的資料解碼，輸出到outputStream。 */
	public static void decode( InputStream inputStream , OutputStream outputStream ){
		try {
			byte[] sbuf = new byte[1] ; //每次取1byte
			int rlen = -1; //讀到byte的數量
			ByteArrayOutputStream tos = new ByteArrayOutputStream();
			do{
				tos.reset();
				do{
					//取長度
					rlen = inputStream.read( sbuf );
					if( sbuf[0] == 13 ){ //遇上換行符號
						if( inputStream.read() == 10 ){ //接著遇到行尾符號
							break;
						}
					}
					tos.write( sbuf );
				}while( rlen > 0 );

				String buffLen = new String( tos.toByteArray() );
				if( null != buffLen ){
					buffLen = buffLen.trim();
				}
				// After trimming, the line must hold only hex digits; "1a" gives 26 bytes, and
				// anything else throws NumberFormatException.
				int blen = Integer.parseInt( buffLen, 16 ); //16進制的buffer長度
				// Trailer lines after the zero-size chunk are left unread in the stream.
				if( 0 >= blen )break; //直到長度為0為止。
				tos.reset();
				for( int i=0; i < blen; i++ ){
					rlen = inputStream.read( sbuf );
					if( rlen < 1 ) throw new EOFException( "chunk data ended early" );
					tos.write( sbuf );
				}
				outputStream.write( tos.toByteArray() );
				do{ //取末尾的換行符號
					rlen = inputStream.read( sbuf );
					if( sbuf[0] == 13 ){ //遇上換行符號
						if( inputStream.read() == 10 ){ //接著遇到行尾符號
							break;
						}
					}
				}while( rlen > 0 );
			}while( true );
		}
		catch (IOException ioexp) {
			// I/O errors, including the early-end EOFException, leave the method unchecked.
			throw new RuntimeException( ioexp );
		}
	}

}
