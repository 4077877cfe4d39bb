package com.jaldera.asn1.xer;

import com.jaldera.asn1.aExpOutputStream;
import com.jaldera.asn1.asn1Object;

import java.io.IOException;
import java.io.OutputStream;

/**
 * xml映射接口。
 */
public abstract class aXmlMapping extends asn1Object {

	/**
	 * 编码成asn1Object。
	 * 
	 * @param out
	 * @throws IOException
	 *             void
	 */
	public abstract void encode(aExpOutputStream out) throws IOException;

	/**
	 * 编码成asn1Object。
	 * 
	 * @param out
	 * @throws IOException
	 *             void
	 */
	public void encode(OutputStream out) throws IOException {
		// This wraps a plain stream so subclasses only implement the aExpOutputStream form.
		encode(new aExpOutputStream(out));
	}
}
