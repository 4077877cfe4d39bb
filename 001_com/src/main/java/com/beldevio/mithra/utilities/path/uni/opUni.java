/*
 * Keeps one path string and tells whether its target is there: a local path is checked on disk,
 * and a URL is checked by opening and closing its stream.
 */
package com.beldevio.mithra.utilities.path.uni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One path that is either a URL ("scheme://…") or a local file.
 */
public class opUni
{
	private String path = null;

	public opUni( String path )
	{
		this.path = path;
	}

	public boolean checkExists( )
	{
		if( null == path )
			return false;
		// A path with no "://", or with it at index 0, counts as a local file, so it is never
		// opened here.
		if( path.indexOf( "://" ) <= 0 )
			return new File( path ).exists( );
		try
		{
			// Any failure to open the stream, including a malformed URL, counts as absent.
			getInputStream( ).close( );
			return true;
		}
		catch( Exception exp )
		{
			return false;
		}
	}

	public InputStream getInputStream( ) throws MalformedURLException, IOException
	{
		if( path.indexOf( "://" ) <= 0 )
			return new FileInputStream( path );
		return new URL( path ).openStream( );
	}
}
