/*
 * Exposes the code attribute and Message text of object/Response/ReturnValue. reset trims the
 * input, parses it, and caches both elements for the getters. getRetCode returns -1 when there is
 * no ReturnValue, while getRetMessage throws if Message is missing.
 */
package com.beldevio.mithra.system.ds;

import org.jdom.Element;

//-------------------------------------------------------------------------------------------------
public class returnParsingBase extends xmlParsingOprBase {
//-------------------------------------------------------------------------------------------------
	Element eRetMessage;
	/**
	 * Neither element field has an initializer, so values the reset override sets while the String
	 * constructor runs are kept after super() returns.
	 */
	Element eRetValue;

	public returnParsingBase() {
		eRetMessage = null;
	}

	public returnParsingBase(String xml) throws Exception {
		super(xml);
	}

	//--------------------------------------------------------------------------------------
	public int getRetCode() throws Exception {
		//--------------------------------------------------------------------------------------
		int ret = -1;
		if (null != eRetValue)
			ret = eRetValue.getAttribute("code").getIntValue();
		return ret;
	}

	//--------------------------------------------------------------------------------------
	public String getRetMessage() throws Exception {
		//--------------------------------------------------------------------------------------
		return eRetMessage.getTextTrim();
	}

	//--------------------------------------------------------------------------------------
	public void reset(String xml) throws Exception {
		//--------------------------------------------------------------------------------------
		super.reset(xml.trim());
		eRetValue = xwo.getSon("object/Response/ReturnValue");
		eRetMessage = (null != eRetValue) ? eRetValue.getChild("Message") : null;
	}

}
