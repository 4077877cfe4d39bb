/*
 * Drains an enumeration into a Vector and returns its elements as an Object array, in enumeration
 * order.
 */
package com.beldevio.mithra.utilities.ObjectOpr;

import com.beldevio.mithra.system.mthObject;

import java.util.Enumeration;
import java.util.Vector;

public class objUtils extends mthObject
{
	public static Object[] enum2ObjAry( Enumeration eum )
	{
		Vector vtr = new Vector();
		while( eum.hasMoreElements( ) )
		{
			vtr.add( eum.nextElement( ) );
		}
		
		return vtr.toArray( );
	}
	
}
