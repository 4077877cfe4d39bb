/*
 * Leaf node that accepts an incoming element only when its tag attribute equals PRINTABLE_STRING,
 * ignoring case.
 */
package com.jaldera.asn1.xer.asn1;

import org.jdom.Element;

public class PRINTABLE_STRING extends ANY
{
	public PRINTABLE_STRING(String  name)
	{
		super(name);
		super.setTag("PRINTABLE_STRING");
	}

	@Override
	public boolean isMatch(Element ele) {
		boolean retv = ele.getAttribute("tag").getValue().equalsIgnoreCase(super.getTag());
		return retv;
	}

}
