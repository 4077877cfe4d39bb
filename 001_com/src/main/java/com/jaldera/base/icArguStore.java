package com.jaldera.base;

/**
 * Out-argument of a call: an int result code (iArgu) and the messages gathered on the way.
 */
public class icArguStore extends icObject {
	public int iArgu = 0;
	StringBuffer msg = new StringBuffer();

	public void appendMessage( String message ){
		msg.append( message );
	}

	/**
	 * Appends the error text and its detail, e.g. appendErrorMsg("( ", "[subject])").
	 */
	public void appendErrorMsg( String errMsg, String detail ){
		msg.append( errMsg ).append( detail );
	}

	public String getMessage(){
		return msg.toString();
	}
}
