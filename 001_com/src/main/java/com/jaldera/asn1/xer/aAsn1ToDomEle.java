/*
 * Converts ASN.1 tag-length-value data into a JDOM element tree, with one element for each item.
 * The constructors wrap raw bytes, a stream, or base64 or PEM text in an aExpInputStream held in
 * expIns. The encode methods then make one trvEncode call on that stream. trvEncode reads a tag, a
 * length and the content, and appends an element labelled with the name from tagNum2tagName. It
 * then either recurses into constructed content or writes primitive content as text through
 * ans1Obj2Str, or as base64.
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
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import org.jdom.Document;
import org.jdom.Element;

public class aAsn1ToDomEle {
    /**
     * Source stream for the encode methods. It stays null with the no-argument constructor, so
     * only the other constructors give the encode methods input. Each encode call reads one
     * top-level item, so a later call continues after it.
     */
    aExpInputStream expIns = null;

    public aAsn1ToDomEle() throws Exception {
        super();
    }

    public aAsn1ToDomEle(InputStream ins) throws Exception {
        super();
        expIns = new aExpInputStream(ins);
    }

    public aAsn1ToDomEle(byte[] content) throws Exception {

        this(new ByteArrayInputStream(content));
    }

    public aAsn1ToDomEle(String b64Content, boolean pemFlag) throws Exception {
        // With pemFlag false the string is plain base64 and is decoded directly; otherwise its
        // bytes come from pemOpr.getPemContent.
        this(new ByteArrayInputStream(false == pemFlag ? base64.decode(b64Content.getBytes()) : pemOpr.getPemContent(b64Content, null)));

    }

    /**
     * Keyed by the whole identifier octet, including class and constructed bits: 0x30 (48) gives
     * SEQUENCE_OF and 0x02 gives INTEGER. An octet not listed, such as context tag 0xA0, returns
     * null, and the caller then prints it in hex.
     */
    protected String tagNum2tagName(int tagNum) {

        if (tagNum == 1)
            return "BOOLEAN";

        if (tagNum == 2)
            return "INTEGER";

        if (tagNum == 3)
            return "BIT_STRING";

        if (tagNum == 4)
            return "OCTET_STRING";

        if (tagNum == 5)
            return "NULL";

        if (tagNum == 6)
            return "OBJECT_IDENTIFIER";

        if (tagNum == 8)
            return "EXTERNAL";

        if (tagNum == 10)
            return "ENUMERATED";

        if (tagNum == 16)
            return "SEQUENCE";

        if (tagNum == 48)
            return "SEQUENCE_OF";

        if (tagNum == 17)
            return "SET";

        if (tagNum == 49)
            return "SET_OF";

        if (tagNum == 32)
            return "CONSTRUCTED";

        if (tagNum == 128)
            return "TAGGED";

        if (tagNum == 18)
            return "NUMERIC_STRING";

        if (tagNum == 19)
            return "PRINTABLE_STRING";

        if (tagNum == 20)
            return "T61_STRING";

        if (tagNum == 21)
            return "VIDEOTEX_STRING";

        if (tagNum == 22)
            return "IA5_STRING";

        if (tagNum == 23)
            return "UTC_TIME";

        if (tagNum == 24)
            return "GENERALIZED_TIME";

        if (tagNum == 25)
            return "GRAPHIC_STRING";

        if (tagNum == 26)
            return "VISIBLE_STRING";

        if (tagNum == 27)
            return "GENERAL_STRING";

        if (tagNum == 28)
            return "UNIVERSAL_STRING";

        if (tagNum == 30)
            return "BMP_STRING";

        if (tagNum == 12)
            return "UTF8_STRING";

        return null;
    }

    /**
     * Returns null for tags it does not render. A BMP_STRING whose decoding throws falls through
     * the later checks and also ends with null.
     */
    protected String ans1Obj2Str(byte[] info, int tag) {

        // OBJECT_IDENTIFIER
        if (6 == tag) {
            objectIdentifier oid = new objectIdentifier(info);
            return oid.getId();
        }

        // PRINTABLE_STRING
        if (19 == tag)
            return new String(info);

        // UTC_TIME
        if (23 == tag)
            return new String(info);

        // GENERALIZED_TIME
        if (24 == tag)
            return new String(info);

        // BMP_STRING
        if (30 == tag) {
            try {
                // Java's UTF-16 charset reads a byte order mark if there is one and assumes
                // big-endian otherwise.
                return new String(info, "UTF-16");
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        // BOOLEAN
        if (1 == tag) {

            // An empty BOOLEAN renders as false; otherwise only the first octet counts, and any
            // nonzero value is true.
            if (null == info || info.length <= 0)
                return "false";

            return 0 == info[0] ? "false" : "true";
        }

        // INTEGER or ENUMERATED
        if (2 == tag || 10 == tag) {
            BigInteger bit = new BigInteger(info); // signed, as aXmlToAsn1 writes it back
            // Two's-complement bytes give lowercase hex with a minus sign for negatives: {0xFF}
            // gives "-1" and {0x00,0xFF} gives "ff".
            return bit.toString(16);
        }


        return null;
    }

    /**
     * Reads exactly one item from expIns and appends its element to parent. It returns a negative
     * value when the stream is already at its end, and that is how the constructed-content loop
     * stops.
     */
    protected int trvEncode(Element parent, aExpInputStream expIns, int tagNum) throws IOException {

        int tag = -1;
        byte[] tagBytes = null;

        tag = expIns.read();

        if (tag < 0)
            return tag;

        // Low five bits all set means high-tag-number form. Every following octet with the top bit
        // set continues the tag, and the first octet without it ends the tag.
        if ((tag & 0x1f) == 0x1f) {
            // 多字节tag
            ByteArrayOutputStream tagBos = new ByteArrayOutputStream();

            while (true) {
                tagBos.write(tag);
                tag = expIns.read();
                if (tag < 0)
                    throw new EOFException("unexpected end of stream");
                if (0 == (tag & 0x80))
                    break;
            }

            tagBos.write(tag);     // last tag byte

            tagBytes = tagBos.toByteArray();
            // The sign keeps tagNum2tagName from being used. The 0x20 test below still works: a
            // first octet 0xBF gives -1 and is recursed into, while 0x9F gives ~0x20, which has
            // bit 0x20 clear, and is treated as primitive.
            tag = 0 != (tagBytes[0] & 0x20) ? -1 : ~0x20; // negative, with the constructed bit of the first octet
        }

        int length = expIns.readLength();

        byte[] content = null;

        try {
            content = readContent(expIns, length);
        } catch (IOException exp) {
            exp.printStackTrace();
            throw exp;
        }

        String contentStr = null;

        String tagName = tag < 0 ? null : tagNum2tagName(tag);

        String encodedMethod = "base64";
        // The element name records the item's position among its siblings, not its ASN.1 tag; the
        // tag goes into the tag attribute.
        String tagEncName = "iaobject_" + tagNum;

        Element currEle = new Element(tagEncName);

        parent.addContent(currEle);

        if (null != tagName && (tagName = tagName.trim()).length() > 0) {

            // OBJECT_IDENTIFIER, BOOLEAN, ENUMERATED, GENERALIZED_TIME,
            // INTEGER, BMP_STRING, UTC_TIME, PRINTABLE_STRING
            if (6 == tag || 1 == tag ||
                    10 == tag || 24 == tag
                    || 2 == tag || 30 == tag
                    || 23 == tag || 19 == tag) {
                // Only these tags become readable text; every other primitive item keeps its raw
                // content octets as base64.
                encodedMethod = "string";
            }


            currEle.addAttribute("tag", tagName);
            currEle.addAttribute("encodedMethod", encodedMethod);
        } else if (null != tagBytes) {
            currEle.addAttribute("tag", "byte[]:" + (new String(hex.encode(tagBytes))));
            currEle.addAttribute("encodedMethod", "base64");
        } else {
            currEle.addAttribute("tag", "0x" + Integer.toHexString(tag));
            currEle.addAttribute("encodedMethod", "base64");
        }

        // For a single-octet tag such as 0x30, bit 0x20 is set, so the content is parsed again as
        // a nested stream of items.
        if (0 != (tag & 0x20)) {

            ByteArrayInputStream bis = new ByteArrayInputStream(content);
            aExpInputStream aexpi = new aExpInputStream(bis);


            int cntLen = 0;
            boolean havTrav = false;

            int sub_tagNum = 1;

            while (true) {
                // Siblings are numbered 1, 2, 3 and so on, so children are named iaobject_1,
                // iaobject_2 and so on. The loop ends when the nested content stream runs out.
                int rleng = trvEncode(currEle, aexpi, sub_tagNum++);
                if (rleng < 0)
                    break;

                havTrav = true;
                cntLen += rleng;
            }
        } else {

            if (encodedMethod.equalsIgnoreCase("string")) {
                contentStr = ans1Obj2Str(content, tag);
            } else if (3 == tag) {
                contentStr = new String(base64.encode(content, true, false));
            } else
                contentStr = new String(base64.encode(content, true, false));

            // Blank or null text, including an unrendered string tag, leaves the element without
            // content.
            if (null != contentStr && (contentStr = contentStr.trim()).length() > 0)
                currEle.addContent(contentStr);

        }

        // Counts one tag octet plus the content and its length field; the caller inside this class
        // only tests the sign.
        return 1 + length + aExpOutputStream.calculateLengthLength(length);

    }

    private static byte[] readContent(aExpInputStream in, int length) throws IOException {
        // The initial capacity is capped so a large declared length does not allocate up front.
        // Bytes are copied in chunks of at most 8192 until length bytes have arrived, and a zero
        // length returns an empty array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buf = new byte[8192];
        int remaining = length;

        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0)
                throw new EOFException("unexpected end of stream");
            bos.write(buf, 0, n);
            remaining -= n;
        }

        return bos.toByteArray();
    }

    public void encode(Document out) throws IOException {
        try {
            // Appends the first item under the document's existing root element.
            trvEncode(out.getRootElement(), this.expIns, 1);
        } catch (IOException exp) {
            exp.printStackTrace();
            throw exp;
        }
    }


    public xmlWrapper encode() throws IOException {
        xmlWrapper xwo = null;

        try {

            new ByteArrayOutputStream();

            Element currEle = new Element("root");

            trvEncode(currEle, this.expIns, 1);
            // An empty stream adds no child, so remove(0) throws. The catch below then makes this
            // method return null.
            Document doc = new Document((Element) currEle.getChildren().remove(0)); // detached first
            xwo = new xmlWrapper(doc);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return xwo;
    }

    public Element encodeToElement() throws IOException {
        Element ele = null;

        try {

            new ByteArrayOutputStream();
            Element currEle = new Element("root");

            trvEncode(currEle, this.expIns, 1);
            // As in encode(), a stream with no item makes get(0) throw and the method returns
            // null. Otherwise the element is detached from the temporary root before it is
            // returned.
            ele = (Element) currEle.getChildren().get(0);
            currEle.removeContent(ele);

        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return ele;
    }
}
