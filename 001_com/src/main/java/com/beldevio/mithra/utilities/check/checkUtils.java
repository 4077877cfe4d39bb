/*
 * Validates strings against fixed Perl5 regular expressions through the ORO library; the two date
 * checks also ask opDate whether the date exists once the pattern passes.
 */
package com.beldevio.mithra.utilities.check;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.date.opDate;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class checkUtils extends mthObject
{
	/**
	 * Returns false for a null or blank input, or for a pattern that fails to compile; otherwise
	 * the whole input must match the pattern, not just contain it.
	 */
	public static boolean match( String exp,String mths )
	{
		if( null == mths || mths.trim( ).length( ) <= 0 )
			return false;
		Pattern pattern = null;
		PatternCompiler compiler = new Perl5Compiler( );
		PatternMatcher matcher = new Perl5Matcher( );	
		try{
			pattern = compiler.compile( exp );				
			
			String uriExp = "http://\\w+[.]+\\w+\\w";
			String exactMatch = "http://200011.11";
			Pattern pattern2 = null;
			try{
				pattern2 = compiler.compile( uriExp );				
			}
			catch( MalformedPatternException e ){
				return false;
			}
			matcher.matches( uriExp, pattern2 );			
		}
		catch( MalformedPatternException e ){
			return false;
		}
			

		return matcher.matches( mths, pattern );
	}
	
	
	public static boolean checkURI( String mths )
	{
		return match( "http://[\\w-]+([.][\\w-]+)+(:\\d+)?(/\\S*)?",mths );
	}


	public static boolean checkEMail( String mths )
	{
		// At least one dot must follow the @, so user@host alone fails.
		return match( "[\\w.+-]+[@][\\w-]+([.][\\w-]+)+",mths );
	}
	

	/**
	 * The first field takes two or three digits, so 112/05/03 passes the pattern and then goes to
	 * opDate.
	 */
	public static boolean checkChDate( String fStr )
	{
		boolean bret = match( "\\d\\d\\d?[/]\\d\\d[/]\\d\\d",fStr );
		if( false == bret )
			return false;
		return opDate.validChineseDate( fStr );
	}

	public static boolean checkEngDate( String fStr )
	{
		boolean bret = match( "\\d\\d\\d\\d[/]\\d\\d[/]\\d\\d",fStr );
		if( false == bret )
			return false;
		return opDate.validEngDate( fStr );
	}

	public static boolean checkTel( String mths )
	{
		// Accepts digits in parentheses followed directly by digits, e.g. (02)12345678; spaces or
		// dashes fail.
		return match( "[(]\\d+[)]\\d+",mths );
	}
}
