package com.beldevio.mithra.utilities.path.file;

public class opFile
{
	/**
	 * True when path names a local file: no "scheme://" prefix, or the file: scheme.
	 */
	public static boolean isMyType( String path )
	{
		return null != path && ( path.indexOf( "://" ) <= 0 || path.startsWith( "file:" ) );
	}
}
