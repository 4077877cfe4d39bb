/*
 * Posts a request string to HTTP URLs and parses the tab-separated reply into a retObject holding
 * a code, a message and operator text. posUrl does the raw transfer and reports 0 or 3501. rpvRun
 * uses one URL. HA_rpvRun walks the daemon URL list from intermediary and moves on after a
 * connection failure or an 8001 reply. The two-argument HA_rpvRun chooses between them by
 * comparing the URL with the first daemon URL.
 */
package com.jaldera.framework.provider.net;

import com.jaldera.base.globalErrorManagement;
import com.jaldera.framework.impl.intermediary;
import com.jaldera.framework.provider.util.io.ioUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class urlPost implements netProviderIntf {


	/**
	 * Result of one call: retCode is 0, a reply code or an error code; msg is the decoded message;
	 * oprmsg is the trimmed rest of the reply.
	 */
	public static class retObject{
		public int retCode = 0;
		public String msg = null;
		public String oprmsg = null;
	}

	//
	//回傳retcode, msg, oprmsg
	//
	public static retObject rpvRun( String urlString, String argx ) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream( argx.getBytes() );
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		retObject ro = new retObject();
		// Reply layout is a header, the code, the message, then free text, each of the first three
		// ended by a tab (char 9); the header is read only to skip past it.
		int retCode = posUrl( urlString, bis, bos );
		if( 0 == retCode ){
			ByteArrayInputStream rbis = new ByteArrayInputStream( bos.toByteArray() );
			String head = ioUtil.readLineBySpecChar( rbis, (char) 9 ); //跳過header
			String retc = ioUtil.readLineBySpecChar( rbis, (char) 9 );
			String tempStr = ioUtil.readLineBySpecChar( rbis, (char) 9 );
			// The message field's ISO-8859-1 bytes are re-read as Big5 to recover the text.
			String retmsg = ( null == tempStr ) ? null : new String(tempStr.getBytes( "ISO8859_1" ),"big5");
			String oprmsg = ioUtil.readAll( rbis ).trim();

			if( null == retc ){
				// A missing code field gives this fixed code with message 262145. A non-numeric
				// code gives the same fixed code but keeps the reply's message.
				ro.retCode = -1610350591;
				ro.msg = globalErrorManagement.getMessage( 262145,null );
				ro.oprmsg = oprmsg;
			}else{
				try{
					ro.retCode = Integer.parseInt( retc );
				}catch( Exception exp ){
					exp.printStackTrace();
					ro.retCode = -1610350591;
				}
				ro.msg = retmsg;
				ro.oprmsg = oprmsg;
			}
		}else{
			// Transfer failures set the high bits on posUrl's value, so 3501 becomes 0xa0000dad,
			// and oprmsg takes inErrMsg.
			ro.retCode = 0xa0000000 | retCode;
			ro.oprmsg = inErrMsg;
		}
		return ro;
	}

	

	public static retObject HA_rpvRun( String argx ) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		retObject ro = new retObject();
		int retCode = 0;
		int idx = 0;
		String[] Urls = intermediary.getDaemonUrls();
		boolean retResult = false;
		String retmsg = null;
		String oprmsg = null;
		String retc = null;
		String head = null;
		String tempStr = null;

		// Stops at the first null or empty entry in the daemon URL list.
		while( null != Urls[idx] && Urls[idx].length() > 0 ){
			// A fresh input stream is needed for each attempt, because posUrl reads the previous
			// one to its end.
			ByteArrayInputStream bis = new ByteArrayInputStream( argx.getBytes() );

			retCode = posUrl( Urls[idx], bis, bos );

			if( 0 != retCode ){
				idx++;
				continue;
			}

			ByteArrayInputStream rbis = new ByteArrayInputStream( bos.toByteArray() );
			head = ioUtil.readLineBySpecChar( rbis, (char) 9 ); //跳過header
			retc = ioUtil.readLineBySpecChar( rbis, (char) 9 );
			tempStr = ioUtil.readLineBySpecChar( rbis, (char) 9 );
			retmsg = ( null == tempStr ) ? null : new String(tempStr.getBytes( "ISO8859_1" ),"big5");
			oprmsg = ioUtil.readAll( rbis ).trim();

			// 8001 以外的回應即結束，否則改試下一個位址
			if( null == retc || Integer.parseInt( retc ) != 8001 ){
				break;
			}
			idx++;
			// Cleared so the next daemon's reply is not appended to this one.
			bos.reset();
		}

		if( null == retc ){
			ro.retCode = -1610350591;
			ro.msg = globalErrorManagement.getMessage( 262145,null );
			ro.oprmsg = oprmsg;
		}else{
			try{
				ro.retCode = Integer.parseInt( retc );
			}catch( Exception exp ){
				exp.printStackTrace();
			}
			ro.msg = retmsg;
			ro.oprmsg = oprmsg;
		}

		//當有連線異常時，則會另外輸出連線異常訊息。
		if( 0 != retCode ){
			ro.retCode = retCode;
			ro.oprmsg = "連線異常!!";
		}

		return ro;
	}	
	
	/**
	 * Posts to urlString; where it heads the daemon URLs (as secureSrv gives its providers), tries
	 * those in order as HA_rpvRun( argx ) does.
	 */
	public static retObject HA_rpvRun( String urlString, String argx ) throws Exception {
		String[] Urls = intermediary.getDaemonUrls();
		return ( null != Urls && null != urlString && urlString.equals( Urls[0] ) ) ? HA_rpvRun( argx ) : rpvRun( urlString, argx );
	}
	
	static String inErrMsg = "";

	/**
	 * Sends ins to the URL in 256-byte pieces, then copies the whole response into outs. It
	 * returns 0 on success and 3501 on any failure, including a bad URL, whose null connection
	 * then fails at getOutputStream.
	 */
	public static int posUrl( String urlString ,InputStream ins, OutputStream outs ){
		int retVal = 0;
		URLConnection urlConnection = null;
		OutputStream tos = null;
		InputStream tis = null;
		try{
			URL url = new URL( urlString);
			urlConnection = url.openConnection();
			urlConnection.setDoOutput( true );
		}catch( Exception e ){
			e.printStackTrace();
			retVal = 3501;
		}
		byte[] buffer = new byte[ 256 ];
		int len = 0;
		try{
			tos = urlConnection.getOutputStream();
			while( (len = ins.read( buffer )) > 0 ){
				tos.write( buffer, 0, len );
			}
			tos.close();
			tos.flush();
		}catch( Exception e ){
			e.printStackTrace();
			retVal = 3501;
			return retVal;
		}
		try{
			tis = urlConnection.getInputStream();
			while( (len = tis.read( buffer )) > 0 ){
				outs.write( buffer, 0, len );
			}
			tis.close();
			retVal = 0;
		}catch( Exception e ){
			e.printStackTrace();
			retVal = 3501;
			// On this path outs may already hold part of the response.
			if( null != tis ){
				try{
					tis.close();
				}catch( Exception ce ){
					ce.printStackTrace();
				}
			}
		}
		return retVal;
	}

}
