package com.beldevio.mithra.utilities.path.file;

import java.io.File;

public class fileUtility
{
	/**
	 * A relative file name is taken under locPath, a leading "$" standing for locPath itself (the
	 * application root, read as urlOpr.parseSingUrl reads it); an absolute one, a URL ("x://…") or
	 * a missing locPath leaves fn as it is.
	 */
	public static String procDefName( String fn, String locPath )
	{
		if( null == fn || null == locPath || locPath.trim( ).length( ) == 0 || fn.indexOf( "://" ) > 0
				|| new File( fn ).isAbsolute( ) )
			return fn;
		return new File( locPath, fn.startsWith( "$" ) ? fn.substring( 1 ).trim( ) : fn ).getPath( );
	}
}
