/*
 * Leaf node matching elements tagged OCTET_STRING, with readers for the element text either as
 * stored or Base64-decoded into a String.
 */
package com.jaldera.asn1.xer.asn1;

import com.jaldera.util.codec.base64;

import org.jdom.Element;

public class OCTET_STRING extends ANY{

	public OCTET_STRING(String  name)
	{
		super(name);
		super.setTag("OCTET_STRING");
	}

	public String getOctetString()
	{
		return super.getObjectXmlElement().getText();
	}
	
	public String getString()
	{
		// The decoded bytes become a String in the platform default charset.
		return new String(base64.decode(super.getObjectXmlElement().getText()));
	}
	
	@Override
	public boolean isMatch(Element ele) {
		boolean retv = ele.getAttribute("tag").getValue().equalsIgnoreCase(super.getTag());
		return retv;
	}

}
