package com.jaldera.asn1.xer;

import java.io.InputStream;
import java.io.OutputStream;

import org.jdom.Element;

/**
 * xer编解码定义接口。
 */
public interface xerOprIntf {
	// 任何情况下都应该将编码后的名称定义成该member常量。
	String tag = "";

	/**
	 * 是否隐藏相应的名称。
	 * 
	 * @param ele
	 * @return boolean
	 */
	boolean isMatch(Element ele);

	/**
	 * 将对应的项值填充上默认值，用于显示。
	 */
	void fillDefault();

	/**
	 * 对creatElement的话，需要进行采集操作。
	 * 
	 * @param ele
	 *            void
	 */
	void fetch(Element ele);

	/**
	 * 将该项对象的值重新写入对应的xmlElement对象。
	 */
	void relink();

	/**
	 * 编码。
	 * 
	 * @param os
	 * @throws Exception
	 *             void
	 */
	void encode(OutputStream os) throws Exception;

	/**
	 * 解码。
	 * 
	 * @param is
	 * @throws Exception
	 *             void
	 */
	void decode(InputStream is) throws Exception;
}
