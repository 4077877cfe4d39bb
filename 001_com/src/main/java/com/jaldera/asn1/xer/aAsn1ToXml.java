/*
 * Converts an ASN.1 tag-length-value byte stream into indented XML text, with one element per
 * value. The constructors accept a stream, bytes, base64 text or PEM text, and encode starts
 * trvEncode at the top level. trvEncode reads a tag, a length and the content bytes. For a
 * constructed value it recurses over the content as a new stream; for a primitive value it writes
 * the content as text or base64. aXmlToAsn1 reads the tag, encodedMethod and error attributes
 * written here to rebuild the bytes.
 */
package com.jaldera.asn1.xer;

import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.asn1.aExpInputStream;
import com.jaldera.asn1.aExpOutputStream;
import com.jaldera.asn1.objectIdentifier;
import com.jaldera.util.codec.base64;
import com.jaldera.util.codec.hex;
import com.jaldera.util.codec.pem.pemOpr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * 数据转换。
 */
public class aAsn1ToXml extends aXmlMapping {

	// asn1的数据流
	aExpInputStream expIns;

	// 输出时使用的换行符。
	public static final String newLine = "\n";

	/**
	 * 构建一个asn1转换对象。
	 * 
	 * @param ins
	 *            asn1的数据流
	 * @throws Exception
	 *             int
	 */
	public aAsn1ToXml(InputStream ins) throws Exception {
		// All reading goes through this one stream, and encode does not reset it, so a second
		// encode call continues from wherever the first stopped.
		expIns = new aExpInputStream(ins);
	}

	/**
	 * 构建一个asn1转换对象。
	 * 
	 * @param content
	 *            asn1的数据流数据
	 * @throws Exception
	 *             int
	 */
	public aAsn1ToXml(byte[] content) throws Exception {
		this(new ByteArrayInputStream(content));
	}

	/**
	 * 构造函数。
	 * 
	 * @param b64Content
	 * @param pemFlag
	 * @throws Exception
	 *             void
	 */
	public aAsn1ToXml(String b64Content, boolean pemFlag) throws Exception {
		// With pemFlag false the whole string is base64-decoded; with it true,
		// pemOpr.getPemContent supplies the bytes instead.
		this(new ByteArrayInputStream(
				false == pemFlag ? base64.decode(b64Content.getBytes()) : pemOpr.getPemContent(b64Content, null)));
	}

	/**
	 * 将tagNum转换为对应的tagName。
	 * 
	 * @param tagNum
	 * @return String
	 */
	protected String tagNum2tagName(int tagNum) {
		// tagNum is the whole first tag octet, class and constructed bits included, so a DER
		// SEQUENCE octet 0x30 (48) maps to "SEQUENCE_OF" and 0x31 to "SET_OF". A context tag such
		// as 0xA0 (160) has no name and returns null. These names must stay in step with
		// tagDefToTagNo in aXmlToAsn1, which maps them back to the same numbers.
		if (tagNum == 1) {
			return "BOOLEAN";
		} else if (tagNum == 2) {
			return "INTEGER";
		} else if (tagNum == 3) {
			return "BIT_STRING";
		} else if (tagNum == 4) {
			return "OCTET_STRING";
		} else if (tagNum == 5) {
			return "NULL";
		} else if (tagNum == 6) {
			return "OBJECT_IDENTIFIER";
		} else if (tagNum == 8) {
			return "EXTERNAL";
		} else if (tagNum == 10) {
			return "ENUMERATED";
		} else if (tagNum == 16) {
			return "SEQUENCE";
		} else if (tagNum == 48) {
			return "SEQUENCE_OF";
		} else if (tagNum == 17) {
			return "SET";
		} else if (tagNum == 49) {
			return "SET_OF";
		} else if (tagNum == 32) {
			return "CONSTRUCTED";
		} else if (tagNum == 128) {
			return "TAGGED";
		} else if (tagNum == 18) {
			return "NUMERIC_STRING";
		} else if (tagNum == 19) {
			return "PRINTABLE_STRING";
		} else if (tagNum == 20) {
			return "T61_STRING";
		} else if (tagNum == 21) {
			return "VIDEOTEX_STRING";
		} else if (tagNum == 22) {
			return "IA5_STRING";
		} else if (tagNum == 23) {
			return "UTC_TIME";
		} else if (tagNum == 24) {
			return "GENERALIZED_TIME";
		} else if (tagNum == 25) {
			return "GRAPHIC_STRING";
		} else if (tagNum == 26) {
			return "VISIBLE_STRING";
		} else if (tagNum == 27) {
			return "GENERAL_STRING";
		} else if (tagNum == 28) {
			return "UNIVERSAL_STRING";
		} else if (tagNum == 30) {
			return "BMP_STRING";
		} else if (tagNum == 12) {
			return "UTF8_STRING";
		} else
			return null;
	}

	/**
	 * 将asn1Ojbect的值转换为字符串。
	 * 
	 * @param info
	 * @param tag
	 * @return String
	 */
	protected String ans1Obj2Str(byte[] info, int tag) {
		// Only the tags that trvEncode marks as "string" get a text form here; a null result, as
		// after a failed UTF-16 decode, makes trvEncode write no text.
		if (6 == tag) {
			objectIdentifier oid = new objectIdentifier(info);
			return oid.getId();
		} else if (19 == tag) {
			return new String(info);
		} else if (23 == tag) {
			return new String(info);
		} else if (24 == tag) {
			return new String(info);
		} else if (30 == tag) {
			try {
				// Java's UTF-16 decoder reads big-endian when no byte-order mark is present, so
				// the bytes 00 41 become "A".
				return new String(info, "UTF-16");
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		} else if (1 == tag) {
			if (null != info && info.length > 0) {
				// Any non-zero first octet counts as true, and an empty value reads as "false".
				return info[0] == 0 ? "false" : "true";
			}
			return "false";
		} else if (2 == tag | 10 == tag) {
			// The content is read as signed (two's complement), so the byte FF is written as "-1".
			BigInteger bit = new BigInteger(info);
			// The result is hex without a 0x prefix, so content 01 00 gives "100"; aXmlToAsn1
			// parses it back with radix 16.
			return bit.toString(16);
		}
		return null;
	}

	/**
	 * 编码错误后是否继续。
	 */
	boolean continueEncodeError = true;

	/**
	 * 遍历asn1Object。
	 * 
	 * @param hdr
	 * @param out
	 * @param expIns
	 * @return int
	 * @throws IOException
	 *             void
	 */
	protected int trvEncode(String hdr, aExpOutputStream out, aExpInputStream expIns, int tagNum)
			throws IOException {
		// 读取tag
		byte[] tagBytes = null;
		// A negative read means the stream holds no more values, and returning -1 before writing
		// anything is how the constructed-value loop below detects its last child.
		int tag = expIns.read();
		if (tag < 0) {
			return -1; // 结束。
		}
		// A first octet with all five low bits set starts a multi-byte tag.
		// Following octets are collected while their 0x80 bit is set, and the first octet without
		// it ends the tag. That final octet is written after the loop.
		if (31 == (31 & tag)) {
			ByteArrayOutputStream tagBos = new ByteArrayOutputStream();
			do {
				tagBos.write(tag);
				tag = expIns.read();
			} while (tag >= 0 && 0 != (tag & 0x80));
			if (tag < 0) {
				throw new IOException("unexpected end of tag");
			}
			tagBos.write(tag);
			// For example, a first octet 0xBF (constructed bit set) yields tag -1, while 0x9F
			// yields ~0x20, whose 0x20 bit is clear, so its content is written as primitive
			// base64.
			tagBytes = tagBos.toByteArray();
			// A negative tag makes the tag-name lookup below return nothing, so the hex "byte[]:"
			// form of tagBytes is written instead; it keeps the first octet's constructed bit.
			tag = 0 != (tagBytes[0] & 0x20) ? -1 : ~0x20;
		}

		// 读取长度。
		int length = expIns.readLength();
		// readLength's result is only checked for sign here; the IOException propagates up to
		// encode.
		if (length < 0) {
			throw new IOException("invalid length: " + length);
		}
		// Capacity is capped at 4096 so that a large declared length does not allocate its full
		// size before any content has arrived.
		ByteArrayOutputStream cntBos = new ByteArrayOutputStream(Math.min(length, 4096));

		// 读取内容字节。
		String errDesp = "";
		try {
			readContent(expIns, cntBos, length);
		} catch (Exception exp) {
			exp.printStackTrace();
			// When continueEncodeError is false, a read failure ends this value with -1 before
			// anything is written. Otherwise the bytes read so far are kept and the error text
			// goes into an error attribute.
			if (false == continueEncodeError) {
				return -1;
			}
			errDesp = exp.toString();
		}
		byte[] content = cntBos.toByteArray();

		String contentStr = null;

		// 输出编码头。
		out.write(hdr.getBytes());

		// tag的名称。
		String tagName = tag < 0 ? null : tagNum2tagName(tag);
		// base64 is the default; only the tags listed below switch to plain text.
		String encodedMethod = "base64"; // 采用的编码方式。
		// Elements are named by their position among siblings (iaobject_1, iaobject_2 and so on),
		// not by tag; the tag attribute carries the type.
		String tagEncName = new StringBuffer().append("iaobject_").append(tagNum).toString();

		String extStr = "";
		if (errDesp.length() > 0) {
			// xmlText leaves double quotes as they are, so they are replaced here because this
			// text sits inside an attribute value.
			extStr = new StringBuffer().append(" error=\"").append(xmlText(errDesp).replace("\"", "&quot;")).append("\" ").toString();
		}

		// 输出tag部分。
		if (null != tagName && (tagName = tagName.trim()).length() > 0) {
			if (6 == tag || 1 == tag || 10 == tag || 24 == tag || 2 == tag || 30 == tag || 23 == tag || 19 == tag) {
				encodedMethod = "string";
			}

			out.write(new StringBuffer().append("<").append(tagEncName).append(" tag=\"").append(tagName)
					.append("\"").append(extStr).append(" encodedMethod=\"").append(encodedMethod).append("\">")
					.toString().getBytes());
		} else if (null != tagBytes) {
			out.write(
					new StringBuffer().append("<").append(tagEncName).append(" tag=\"").append("byte[]:")
							.append(new String(hex.encode(tagBytes))).append("\"").append(extStr)
							.append(" encodedMethod=\"base64\">").toString().getBytes());
		} else {
			// Unnamed single-octet tags are written as hex, so 0xA0 becomes tag="0xa0", which
			// aXmlToAsn1 parses back with radix 16.
			out.write(new StringBuffer().append("<").append(tagEncName).append(" tag=\"0x")
					.append(Integer.toHexString(tag)).append("\"").append(extStr)
					.append(" encodedMethod=\"base64\">").toString().getBytes());
		}

		// 输出content部分。
		if (0 != (tag & 0x20)) { // 结构对象。
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ByteArrayInputStream bis = new ByteArrayInputStream(content);
			aExpOutputStream aexpo = new aExpOutputStream(bos);
			aExpInputStream aexpi = new aExpInputStream(bis);
			int cntLen = 0;
			String tHdr = hdr;
			if (null != hdr) {
				// Each nesting level indents its children by two more spaces.
				tHdr = new StringBuffer().append(tHdr).append("  ").toString();
			}

			boolean havTrav = false;
			int sub_tagNum = 1;
			while (true) {
				// Children are numbered from 1 in reading order, and the recursion runs until the
				// child stream returns -1 at its end.
				int rleng = trvEncode(tHdr, aexpo, aexpi, sub_tagNum++);
				if (rleng < 0) {
					contentStr = new String(bos.toByteArray());
					// An empty constructed value writes nothing between its tags; otherwise the
					// children start on a new line and the closing tag is indented to this level.
					if (true == havTrav) {
						out.write(newLine.getBytes());
						out.write(contentStr.getBytes());
						out.write(hdr.getBytes());
					}
					break;
				}
				havTrav = true;
				aexpo.write(newLine.getBytes());
				cntLen += rleng;
			}
		} else { // 写一般内容。
			// Long primitive text sits one space deeper than its element's tags.
			String tHdr = new StringBuffer().append(hdr).append(" ").toString();
			if (encodedMethod.equalsIgnoreCase("string")) {
				contentStr = ans1Obj2Str(content, tag);
			} else {
				if (3 == tag) {
					contentStr = new String(base64.encode(content, true, false, tHdr));
				} else {
					contentStr = new String(base64.encode(content, true, false, tHdr));
				}
			}
			if (null != contentStr && (contentStr = contentStr.trim()).length() > 0) {
				// Text over 10 characters goes on its own indented line, while short text such as
				// an INTEGER "100" stays inline between the tags.
				if (contentStr.length() > 10) // 内容较长时换行缩进输出。
				{
					out.write(newLine.getBytes());
					out.write(tHdr.getBytes());
				}
				out.write(xmlText(contentStr).getBytes());
				if (contentStr.length() > 10) {
					out.write(newLine.getBytes());
					out.write(hdr.getBytes());
				}
			}
		}

		// 输出结束标识。
		out.write(new StringBuffer().append("</").append(tagEncName).append(">").toString().getBytes());

		// The result adds 1 and calculateLengthLength(length) to the content length; the recursive
		// loop only tests whether it is negative.
		return length + 1 + aExpOutputStream.calculateLengthLength(length);
	}

	/**
	 * Escapes the characters that XML text may not hold as they are.
	 */
	static String xmlText(String str) {
		// & is replaced first so that the entities added by the later replacements are not escaped
		// again.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 按块读取指定长度的内容字节。
	 * 
	 * @param ins
	 * @param bos
	 * @param length
	 * @throws IOException
	 */
	private static void readContent(aExpInputStream ins, ByteArrayOutputStream bos, int length) throws IOException {
		// At most 4096 bytes are read per step, so memory grows only as content actually arrives;
		// a length of 0 reads nothing.
		int remain = length;
		while (remain > 0) {
			byte[] chunk = new byte[Math.min(remain, 4096)];
			ins.readFully(chunk);
			bos.write(chunk, 0, chunk.length);
			remain -= chunk.length;
		}
	}

	/**
	 * 编码asn1Object。
	 * 
	 * @param out
	 *            void
	 * @throws IOException
	 */
	public void encode(aExpOutputStream out) throws IOException {
		try {
			// Exceptions are printed and swallowed, so out may hold a partial document.
			trvEncode("", out, expIns, 1);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * 编码成xmlObject。
	 * 
	 * @return xmlWrapper
	 * @throws IOException
	 */
	public xmlWrapper encode() throws IOException {
		xmlWrapper xwo = null;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			aExpOutputStream out = new aExpOutputStream(bos);
			// Returns null if reading fails or if xmlWrapper cannot parse the produced text.
			trvEncode("", out, expIns, 1);
			xwo = new xmlWrapper(new String(bos.toByteArray()));
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return xwo;
	}
}
