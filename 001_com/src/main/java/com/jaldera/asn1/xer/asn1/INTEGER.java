/*
 * Leaf node that matches an incoming element only when its tag attribute equals INTEGER, ignoring
 * case.
 */
package com.jaldera.asn1.xer.asn1;

import org.jdom.Element;

public class INTEGER extends ANY{

	public INTEGER(String  name)
	{
		super(name);
		super.setTag("INTEGER");
	}

	@Override
	public boolean isMatch(Element ele) {
		boolean retv = ele.getAttribute("tag").getValue().equalsIgnoreCase(super.getTag());
		return retv;
	}

}
