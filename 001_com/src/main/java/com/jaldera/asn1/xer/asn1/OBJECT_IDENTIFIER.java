/*
 * Leaf node matching elements tagged OBJECT_IDENTIFIER; the two-argument constructor also stores
 * the given identifier string as content through xerOpr's two-argument setContent.
 */
package com.jaldera.asn1.xer.asn1;

import org.jdom.Element;

public class OBJECT_IDENTIFIER extends ANY {

	public OBJECT_IDENTIFIER(String  name)
	{
		super(name);
		super.setTag("OBJECT_IDENTIFIER");
	}

	public OBJECT_IDENTIFIER(String  name,String oid)
	{
		super(name);
		super.setTag("OBJECT_IDENTIFIER");
		super.setContent(oid,3);
	}
	
	@Override
	public boolean isMatch(Element ele) {
		boolean retv = ele.getAttribute("tag").getValue().equalsIgnoreCase(super.getTag());
		return retv;
	}
}
