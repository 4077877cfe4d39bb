/*
 * Holds one item's value bound to one XML element: a tag string, content bytes, an encodedMethod
 * index and the element itself, plus a list of parent items. Storing content or an element marks
 * the item as set, and that flag spreads up through every parent. ele2ObjectValue reads the
 * element's attributes and text into the fields, and objVal2Ele or relink writes them back. encode
 * hands the element to aXmlToAsn1, while decode and redContent build an element from a stream with
 * aAsn1ToDomEle. Subclasses supply isMatch, which fetch uses to decide whether to bind an element.
 */
package com.jaldera.asn1.xer;

import com.jaldera.asn1.aExpOutputStream;
import com.jaldera.util.codec.base64;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.jdom.Element;

/**
 * 基本encode反decode类。
 */
public abstract class xerOpr implements xerOprIntf {
	// 标识是否被赋值。
	boolean setFlag = false;

	/**
	 * 标识是否被赋值。
	 */
	public boolean getSetFlag() {
		return setFlag;
	}

	// 节点的标识。
	String tag = "";

	/**
	 * 获取节点的标识。
	 * 
	 * @return String
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 设置节点的标识。
	 * 
	 * @param tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	// 标识是否需要decode的标识。
	boolean optionFlag = false;

	/**
	 * 获取是否为option。
	 * 
	 * @return boolean
	 */
	public boolean getOptionFlag() {
		return optionFlag;
	}

	/**
	 * 设置是否为option。
	 * 
	 * @param flag
	 *            void
	 */
	public void setOptionFlag(boolean flag) {
		optionFlag = flag;
	}

	// 对相对应的xmlElement的引用。如果为null，则赋值为该值的初始值。
	Element objEle = null;

	// tag在xml里面的名称。
	public static final String NuD_xmlTagAttributeName = "tag";

	// encodedMethod在xml里面的名称。
	public static final String NuD_xmlEncodeMthdAttributeName = "encodedMethod";

	// 对应于该项的encodedMethod的值为base64。
	public static final String NuD_xmlBase64EncodeMthdAttributeStr = "base64";
	/**
	 * These index values are what encodedMethodIdx holds, and -1 means none was set.
	 * setElementAttributes has no case for the str index 3, so like -1 it writes no encodedMethod
	 * attribute.
	 */
	public static final int NuD_xmlBase64EncodeMthdAttributeIdx = 1;

	// 对应于该项的encodedMethod的值为hex。
	public static final String NuD_xmlHexEncodeMthdAttributeStr = "hex";
	public static final int NuD_xmlHexEncodeMthdAttributeIdx = 2;

	// 对应于该项的encodedMethod的值为str。
	public static final String NuD_xmlStrEncodeMthdAttributeStr = "str";
	public static final int NuD_xmlStrEncodeMthdAttributeIdx = 3;

	// 该节点保存的数据。
	byte[] content = null;

	// encodedMethod的值。
	int encodedMethodIdx = -1;

	/**
	 * 获取该节点保存的内容。
	 * 
	 * @return byte[]
	 */
	public byte[] getContent() {
		return content;
	}

	/**
	 * 设置节点的内容。
	 * 
	 * @param cnt
	 *            void
	 */
	public void setContent(byte[] cnt) {
		content = cnt;
		// Storing content always marks this item and, through setSetFlag, all of its parents as
		// set.
		setSetFlag(true);
	}

	/**
	 * 设置节点的内容。
	 * 
	 * @param cnt
	 *            void
	 */
	public void setContent(String cnt, int fxIdx) {
		encodedMethodIdx = fxIdx;
		// The index is stored before the bytes, and the string is turned into bytes with the
		// platform default charset.
		setContent(cnt.getBytes());
	}

	// 对父对象的引用。
	Vector parent = new Vector();

	/**
	 * 获取父对象的引用。
	 * 
	 * @return Vector
	 */
	public Vector getParent() {
		return parent;
	}

	/**
	 * 增加对应的父对象。
	 * 
	 * @param par
	 *            void
	 */
	public void addParent(xerOpr par) {
		parent.add(par);
	}

	/**
	 * 设置外部是否进行改动。
	 * 
	 * @param flag
	 *            void
	 */
	public void setSetFlag(boolean flag) {
		setFlag = flag;
		// Only true propagates upward, recursively through each parent's own parents; clearing the
		// flag affects this item alone. Exceptions raised in a parent are ignored.
		if (true == flag) {
			for (int i = 0; i < parent.size(); i++) {
				try {
					((xerOpr) parent.get(i)).setSetFlag(flag);
				} catch (Exception exp) {
				}
			}
		}
	}

	/**
	 * 设置对应的element的属性。
	 */
	public void setElementAttributes() {
		// Removing first keeps each attribute single when this runs again, as with repeated relink
		// calls; objEle must already be set.
		objEle.removeAttribute(NuD_xmlTagAttributeName);
		objEle.removeAttribute(NuD_xmlEncodeMthdAttributeName);

		objEle.addAttribute(NuD_xmlTagAttributeName, tag);
		switch (encodedMethodIdx) {
		case (NuD_xmlBase64EncodeMthdAttributeIdx): {
			objEle.addAttribute(NuD_xmlEncodeMthdAttributeName, NuD_xmlBase64EncodeMthdAttributeStr);
			if (null != content) {
				objEle.setText(new String(content));
			}
		}
			break;
		case (NuD_xmlHexEncodeMthdAttributeIdx): {
			objEle.addAttribute(NuD_xmlEncodeMthdAttributeName, NuD_xmlHexEncodeMthdAttributeStr);
			if (null != content) {
				objEle.setText(new String(content));
			}
		}
			break;
		default: {
			// With no recognised method index the text is written without an encodedMethod
			// attribute; null content leaves the element's existing text.
			if (null != content) {
				objEle.setText(new String(content));
			}
		}
			break;
		}
	}

	/**
	 * 将该项的值转换为xmlElement对象。
	 */
	public void objVal2Ele() {
		setElementAttributes();
	}

	/**
	 * 将对应的xmlElement对象的数据转换为该项对象的值。
	 */
	public void ele2ObjectValue() {
		// Both the tag and encodedMethod attributes must exist, since JDOM's getAttribute returns
		// null for a missing one. Blank text leaves content, encodedMethodIdx and setFlag as they
		// were.
		setTag(objEle.getAttribute(NuD_xmlTagAttributeName).getValue());

		String encMthd = objEle.getAttribute(NuD_xmlEncodeMthdAttributeName).getValue();
		String buffer = objEle.getText();
		if (null != buffer && buffer.trim().length() > 0) {
			if (encMthd.equals(NuD_xmlBase64EncodeMthdAttributeStr)) {
				encodedMethodIdx = NuD_xmlBase64EncodeMthdAttributeIdx;
				setContent(buffer.trim().getBytes()); // kept as text, as setElementAttributes writes it back
			} else if (encMthd.equals(NuD_xmlHexEncodeMthdAttributeStr)) {
				encodedMethodIdx = NuD_xmlHexEncodeMthdAttributeIdx;
				setContent(buffer.trim().getBytes()); // kept as text, as setElementAttributes writes it back
			} else {
				// Any other method, compared case-sensitively, keeps the untrimmed text and the
				// previous encodedMethodIdx.
				setContent(objEle.getText().getBytes());
			}
		}
	}

	/**
	 * 重新进行链接。
	 */
	public void relink() {
		objVal2Ele();
	}

	/**
	 * 获取该项代表的节点对象。
	 * 
	 * @return Element
	 */
	public Element getObjectXmlElement() {
		return objEle;
	}

	/**
	 * 设置该项代表的节点。
	 * 
	 * @param ele
	 *            void
	 */
	public void setObjectXmlElement(Element ele) {
		objEle = ele;
		setSetFlag(true);
	}

	/**
	 * 获取对应element的文本。
	 */
	public String getText() {
		return null == objEle ? null : objEle.getText();
	}

	// 读取内容时使用的asn1转换对象。
	aAsn1ToDomEle aEle = null;

	/**
	 * 读取xmlContent。
	 * 
	 * @param is
	 *            void
	 */
	public void redContent(InputStream is) {
		// Errors are printed and swallowed, and fetch binds the result only if isMatch accepts it.
		try {
			aEle = new aAsn1ToDomEle(is);
			fetch(aEle.encodeToElement());
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * 编码。
	 * 
	 * @param os
	 * @throws Exception
	 *             void
	 */
	public void encode(OutputStream os) throws Exception {
		// With no bound element nothing is written.
		if (null != getObjectXmlElement()) {
			aXmlToAsn1 x2a = new aXmlToAsn1();
			aExpOutputStream out = new aExpOutputStream(os);
			x2a.encode(out, getObjectXmlElement());
		}
	}

	/**
	 * 解码。
	 * 
	 * @param is
	 * @throws Exception
	 *             void
	 */
	public void decode(InputStream is) throws Exception {
		aAsn1ToDomEle a2x = new aAsn1ToDomEle(is);
		// Unlike fetch, this binds the element without calling isMatch and without reading its
		// attributes into tag and content.
		setObjectXmlElement(a2x.encodeToElement());
	}

	/**
	 * 对creatElement的话，需要进行采集操作。
	 * 
	 * @param ele
	 *            void
	 */
	public void fetch(Element ele) {
		// The old element is dropped first, so a non-matching ele leaves this item unbound.
		// setObjectXmlElement must run before ele2ObjectValue, which reads from objEle.
		objEle = null;
		if (isMatch(ele)) {
			setObjectXmlElement(ele);
			ele2ObjectValue();
		}
	}
}
