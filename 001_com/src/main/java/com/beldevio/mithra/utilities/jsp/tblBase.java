/*
 * Plain docObject subclass with only a no-argument constructor; tbOpr extends it.
 */
package com.beldevio.mithra.utilities.jsp;

public class tblBase extends docObject {

	public tblBase() {
		super();
	}
	
}
