/*
 * Typed list over a synchronized Vector; get casts to icObject and throws for an index outside
 * 0..size()-1.
 */
package com.jaldera.util;

import com.jaldera.base.icObject;

import java.util.Vector;

public class icObjectVector {
	private Vector items = new Vector();

	public void add( icObject obj ){
		this.items.addElement( obj );
	}

	public icObject get( int i ){
		return (icObject) this.items.elementAt( i );
	}

	public int size(){
		return this.items.size();
	}
}
