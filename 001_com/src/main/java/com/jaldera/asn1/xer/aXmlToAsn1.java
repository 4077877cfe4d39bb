/*
 * Rebuilds ASN.1 bytes from XML of the shape aAsn1ToXml writes. The root element comes from a
 * stream, a string, an xmlWrapper or an Element, and the no-argument form takes its element in
 * encode(out, ele). trvEncode works recursively: it resolves the tag attribute, skips hidden
 * elements, encodes child elements into a buffer and wraps them as one value. For leaf elements it
 * turns the text into content according to encodedMethod. Each value that is not hidden is written
 * with aExpOutputStream.writeEncoded.
 */
package com.jaldera.asn1.xer;

import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.asn1.aExpOutputStream;
import com.jaldera.asn1.objectIdentifier;
import com.jaldera.util.codec.base64;
import com.jaldera.util.codec.hex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * xml的asn1编码。
 */
public class aXmlToAsn1 extends aXmlMapping {
	// 给编码所用的xmlElement对象。
	Element encElement = null;

	// 标识以byte[]开始的字符串。
	public static final String icD_byteArrayPrefix = "byte[]:";

	/**
	 * 使用xml的数据流进行asn1编码。
	 * 
	 * @param ins
	 *            包含xml内容的输入流。
	 * @throws Exception
	 *             void
	 */
	public aXmlToAsn1(InputStream ins) throws Exception {
		xmlWrapper xwo = null;
		xwo = new xmlWrapper(ins);
		encElement = xwo.getRoot();
	}

	/**
	 * 构造函数。
	 * 
	 * @param xmlString
	 * @throws Exception
	 *             void
	 */
	public aXmlToAsn1(String xmlString) throws Exception {
		// A string that does not start with "<?xml" gets xmlWrapper's default header prepended
		// before parsing; the bytes use the platform default charset.
		this(new ByteArrayInputStream(false == xmlString.startsWith("<?xml")
				? new StringBuffer().append(xmlWrapper.getDefaultXmlHeader()).append(xmlString).toString().getBytes()
				: xmlString.getBytes()));
	}

	/**
	 * 构造函数。 use: encode()。
	 * 
	 * @param xwo
	 * @throws Exception
	 *             void
	 */
	public aXmlToAsn1(xmlWrapper xwo) throws Exception {
		encElement = xwo.getRoot();
	}

	/**
	 * 构造函数。 use: encode()。
	 * 
	 * @param ele
	 * @throws Exception
	 *             void
	 */
	public aXmlToAsn1(Element ele) throws Exception {
		encElement = ele;
	}

	/**
	 * 构造函数。 use: encode(aExpOutputStream out, Element ele)。
	 * 
	 * @throws Exception
	 *             void
	 */
	public aXmlToAsn1() throws Exception {
	}

	/**
	 * 将tag定义转换为tagNo。
	 * 
	 * @param tagName
	 * @return int
	 */
	protected int tagDefToTagNo(String tagName) {
		// Matching ignores case, and each name maps to the number tagNum2tagName in aAsn1ToXml
		// produced it from, so "SEQUENCE_OF" gives 48 (0x30). Unknown names give -1, which
		// trvEncode then tries as a decimal number.
		if (tagName.equalsIgnoreCase("BOOLEAN")) {
			return 1;
		} else if (tagName.equalsIgnoreCase("INTEGER")) {
			return 2;
		} else if (tagName.equalsIgnoreCase("BIT_STRING")) {
			return 3;
		} else if (tagName.equalsIgnoreCase("OCTET_STRING")) {
			return 4;
		} else if (tagName.equalsIgnoreCase("NULL")) {
			return 5;
		} else if (tagName.equalsIgnoreCase("OBJECT_IDENTIFIER")) {
			return 6;
		} else if (tagName.equalsIgnoreCase("EXTERNAL")) {
			return 8;
		} else if (tagName.equalsIgnoreCase("ENUMERATED")) {
			return 10;
		} else if (tagName.equalsIgnoreCase("SEQUENCE")) {
			return 16;
		} else if (tagName.equalsIgnoreCase("SEQUENCE_OF")) {
			return 48;
		} else if (tagName.equalsIgnoreCase("SET")) {
			return 17;
		} else if (tagName.equalsIgnoreCase("SET_OF")) {
			return 49;
		} else if (tagName.equalsIgnoreCase("CONSTRUCTED")) {
			return 32;
		} else if (tagName.equalsIgnoreCase("TAGGED")) {
			return 128;
		} else if (tagName.equalsIgnoreCase("NUMERIC_STRING")) {
			return 18;
		} else if (tagName.equalsIgnoreCase("PRINTABLE_STRING")) {
			return 19;
		} else if (tagName.equalsIgnoreCase("T61_STRING")) {
			return 20;
		} else if (tagName.equalsIgnoreCase("VIDEOTEX_STRING")) {
			return 21;
		} else if (tagName.equalsIgnoreCase("IA5_STRING")) {
			return 22;
		} else if (tagName.equalsIgnoreCase("UTC_TIME")) {
			return 23;
		} else if (tagName.equalsIgnoreCase("GENERALIZED_TIME")) {
			return 24;
		} else if (tagName.equalsIgnoreCase("GRAPHIC_STRING")) {
			return 25;
		} else if (tagName.equalsIgnoreCase("VISIBLE_STRING")) {
			return 26;
		} else if (tagName.equalsIgnoreCase("GENERAL_STRING")) {
			return 27;
		} else if (tagName.equalsIgnoreCase("UNIVERSAL_STRING")) {
			return 28;
		} else if (tagName.equalsIgnoreCase("BMP_STRING")) {
			return 30;
		} else if (tagName.equalsIgnoreCase("UTF8_STRING")) {
			return 12;
		} else
			return -1;
	}

	/**
	 * 将字符串转换为字节数组。
	 * 
	 * @param str
	 * @param tag
	 * @return byte[]
	 */
	private byte[] encodeContent(String str, int tag) {
		// The text is trimmed first, and null becomes an empty string.
		if (null == str) {
			str = "";
		} else {
			str = str.trim();
		}
		if (1 == tag) {
			byte[] retv = new byte[1];
			if (null == str) {
				str = "";
			}
			// Only "true", in any case, encodes as FF; every other text, empty included, encodes
			// as 00.
			retv[0] = str.trim().equalsIgnoreCase("true") ? (byte) 0xff : (byte) 0;
			return retv;
		} else if (30 == tag) {
			if (null == str) {
				str = "";
			}
			try {
				// Java's UTF-16 encoder puts a two-byte byte-order mark first, which is dropped so
				// only the big-endian code units remain: "A" gives FE FF 00 41 and then 00 41. If
				// encoding throws, control falls through to the generic path below.
				byte[] retv = str.getBytes("UTF-16");
				byte[] rretv = null;
				if (retv.length > 2) {
					rretv = new byte[retv.length - 2];
					System.arraycopy(retv, 2, rretv, 0, retv.length - 2);
				} else {
					rretv = new byte[0];
				}
				return rretv;
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		// For the remaining tags, empty text means no content at all (null), not an empty array.
		if (null != str && (str = str.trim()).length() > 0) {
			if (6 == tag) {
				objectIdentifier oid = new objectIdentifier(str);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// If encoding throws, whatever bytes reached bos so far are returned.
				try {
					oid.encode(bos);
				} catch (Exception exp) {
				}
				return bos.toByteArray();
			} else if (2 == tag || 10 == tag) {
				// The text is read as signed hex, the inverse of aAsn1ToXml: "100" gives 01 00 and
				// "-1" gives FF, while text that is not hex throws NumberFormatException.
				BigInteger bit = new BigInteger(str, 16);
				return bit.toByteArray();
			} else {
				// Other tags store the text's bytes in the platform default charset.
				return str.getBytes();
			}
		} else {
			return null;
		}
	}

	/**
	 * 遍历xmlObject。
	 * 
	 * @param out
	 * @param ele
	 * @throws IOException
	 *             void
	 */
	protected void trvEncode(aExpOutputStream out, Element ele) throws IOException {
		// 获取名称。
		String name = ele.getName();

		// 获取标签。
		Attribute tagAtt = ele.getAttribute("tag");
		// 看是否存在tagHidden这个标签。
		Attribute hidAtt = ele.getAttribute("tagHidden");
		// A tagHidden of "true", in any case, drops the element and its whole subtree from the
		// output.
		if (null != hidAtt) {
			String hidVal = hidAtt.getValue();
			if (null != hidVal && (hidVal = hidVal.trim()).length() > 0) {
				if (hidVal.equalsIgnoreCase("true")) {
					return;
				}
			}
		}
		// Without a tag attribute the tag stays 0.
		int tag = 0;
		byte[] tagBytes = null;
		if (null != tagAtt) {
			String tagVal = tagAtt.getValue();
			if (null != tagVal && tagVal.trim().length() > 0) {
				// The forms are tried in order: "0xa0" gives 160, then "byte[]:" followed by hex
				// gives raw tag bytes, then a known name, then a decimal such as "7"; anything
				// else falls back to 4.
				if (tagVal.startsWith("0x")) { // 以0x开始的字符串。
					tag = Integer.parseInt(tagVal.substring(2), 16);
				} else if (tagVal.startsWith(icD_byteArrayPrefix)) {
					tagBytes = hex.decode(tagVal.substring(icD_byteArrayPrefix.length()));
				} else if ((tag = tagDefToTagNo(tagVal)) < 0) {
					try {
						tag = Integer.parseInt(tagVal, 10);
					} catch (Exception exp) {
						tag = 4;
					}
				}
			}
		}

		// 子元素。
		List children = ele.getChildren();
		// Any child element makes this a constructed value, and its own text is ignored. Children
		// are encoded into a buffer first so the total length is known when this value's header is
		// written.
		if (children.size() > 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			aExpOutputStream aexp = new aExpOutputStream(bos);
			switch (tag) {
			case 3: // bit string的第一个字节写0。
				// BIT STRING content starts with the count of unused bits, written here as 0.
				aexp.write(0);
				break;
			}
			for (int i = 0; i < children.size(); i++) {
				trvEncode(aexp, (Element) children.get(i));
			}
			if (null != tagBytes) {
				out.writeEncoded(tagBytes, bos.toByteArray());
			} else {
				out.writeEncoded(tag, bos.toByteArray());
			}
		} else {
			String ct = ele.getText();
			byte[] content = null;

			// 内容的处理。
			Attribute enc = ele.getAttribute("encodedMethod");
			// A missing or blank encodedMethod means "string".
			String encMthd = "string";
			if (null != enc && null != enc.getValue() && enc.getValue().trim().length() > 0) {
				encMthd = enc.getValue().trim();
			}
			if (encMthd.equalsIgnoreCase("base64")) {
				if (null != ct && (ct = ct.trim()).length() > 0) {
					// Only non-blank text is decoded, so blank base64 text leaves content null.
					content = base64.decode(ct.getBytes(), true, false);
				}
			} else if (encMthd.equalsIgnoreCase("string")) {
				content = encodeContent(ct, tag);
			} else {
				// Any other method, such as "hex", first tries encodeContent and falls back to the
				// trimmed text's bytes.
				if (null == (content = encodeContent(ct, tag))) {
					if (null != ct && ct.trim().length() > 0) {
						content = ct.trim().getBytes();
					} else {
						content = null;
					}
				}
			}

			// 写出去。
			out.writeEncoded(null != tagBytes ? tagBytes : new byte[] { (byte) tag }, content);
		}
	}

	/**
	 * 编码成asn1Object。
	 * 
	 * @param out
	 * @throws IOException
	 *             void
	 */
	public void encode(aExpOutputStream out) throws IOException {
		try {
			// The exception is printed and then rethrown, unlike in aAsn1ToXml.encode, which
			// swallows it.
			trvEncode(out, encElement);
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
	}

	/**
	 * 编码成asn1Object。
	 * 
	 * @return byte[]
	 * @throws IOException
	 */
	public byte[] encode() throws IOException {
		// The bytes are returned only if the whole tree encodes; on failure the exception is
		// rethrown.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			aExpOutputStream out = new aExpOutputStream(bos);
			trvEncode(out, encElement);
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
		return bos.toByteArray();
	}

	/***
	 * 编码成asn1Object。
	 * 
	 * @param out
	 * @param ele
	 * @throws IOException
	 *             void
	 */
	public void encode(aExpOutputStream out, Element ele) throws IOException {
		try {
			// Encodes ele rather than the constructor's element, which lets the no-argument
			// constructor be used.
			trvEncode(out, ele);
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
	}
}
