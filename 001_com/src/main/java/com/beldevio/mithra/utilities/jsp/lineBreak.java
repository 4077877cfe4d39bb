/*
 * Line-break element. It translates to a phrase holding a newline, or to null if the document call
 * throws, and renders as <BR />.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class lineBreak extends docObject {

	public trnObjectIntf getTransElement(trnDocIntf doc) {
		try{
			return doc.getPhrase("\n",null);
		}catch(Exception exp){
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "<BR />\r\n";
	}

	
}
