package com.beldevio.mithra.utilities.string;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.utilities.io.ioUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class opString
{
	/**
	 * Big5 text read one byte per char (ISO-8859-1) becomes Java text. A string holding any char
	 * above 0xFF is already Java text and is returned as it is.
	 */
	public static String big5Str2JavaStr( String str )
	{
		if( null == str )
			return null;
		for( int i = 0; i < str.length( ); i++ )
			if( str.charAt( i ) > 0xFF )
				return str;
		try
		{
			return new String( str.getBytes( "ISO-8859-1" ), "Big5" );
		}
		catch( Exception exp )
		{
			return str;
		}
	}

	/**
	 * Escapes a value for an SQL string literal: each ' becomes ''. null gives "".
	 */
	public static String ckSqlStr( String str )
	{
		return ( null == str ) ? "" : replaceAll( str, "'", "''" );
	}

	/**
	 * ckSqlStr for the server of conn: MySQL/MariaDB also read a backslash as an escape inside a
	 * literal, so there each \ is doubled too.
	 */
	public static String ckSqlStr( String str, adoConnection conn )
	{
		String sqlStr = ckSqlStr( str );
		return ( adoObj.serverType.MYSQL == conn.getSqlServerIdx( ) ) ? replaceAll( sqlStr, "\\", "\\\\" ) : sqlStr;
	}

	/**
	 * The whole content of an InputStream or of the file a String names, in the platform charset;
	 * null when it cannot be read (the exception is printed).
	 */
	public static String getFileString( Object src )
	{
		try
		{
			InputStream is = ( src instanceof InputStream ) ? ( InputStream ) src : new FileInputStream( src.toString( ) );
			return new String( ioUtil.getBytes( is ) );
		}
		catch( Exception exp )
		{
			exp.printStackTrace( );
			return null;
		}
	}

	/**
	 * Turns the backslash escapes \n \r \t \\ \" \' into their characters; any other backslash
	 * stays.
	 */
	public static String processEscapeChar( String str )
	{
		if( null == str || str.indexOf( '\\' ) < 0 )
			return str;
		StringBuffer sb = new StringBuffer( );
		for( int i = 0; i < str.length( ); i++ )
		{
			char c = str.charAt( i );
			int k = ( c == '\\' && i + 1 < str.length( ) ) ? "nrt\\\"'".indexOf( str.charAt( i + 1 ) ) : -1;
			if( k >= 0 )
			{
				c = "\n\r\t\\\"'".charAt( k );
				i++;
			}
			sb.append( c );
		}
		return sb.toString( );
	}

	/**
	 * Replaces the first occurrence of from.
	 */
	public static String replace( String str, String from, String to )
	{
		int idx;
		if( null == str || null == from || from.length( ) == 0 || ( idx = str.indexOf( from ) ) < 0 )
			return str;
		return str.substring( 0, idx ) + to + str.substring( idx + from.length( ) );
	}

	/**
	 * Replaces every occurrence of from, taken literally (not as a regular expression).
	 */
	public static String replaceAll( String str, String from, String to )
	{
		if( null == str || null == from || from.length( ) == 0 )
			return str;
		return str.replace( from, to );
	}

	/** URL encoding (and its decoding) in Big5, the charset of the pages and of their requests. */
	public static String urlDecode( String str )
	{
		try
		{
			return ( null == str ) ? "" : URLDecoder.decode( str, "Big5" );
		}
		catch( Exception exp )
		{
			return str;
		}
	}

	public static String urlEncode( String str )
	{
		try
		{
			return ( null == str ) ? "" : URLEncoder.encode( str, "Big5" );
		}
		catch( Exception exp )
		{
			return str;
		}
	}
}
