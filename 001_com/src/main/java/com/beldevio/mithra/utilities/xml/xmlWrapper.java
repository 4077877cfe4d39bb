/*
 * Holds one JDOM Document, either parsed from a stream or string with external entities read as
 * empty, or supplied ready-made, and answers path queries against its root through
 * xmlUtility.getSon and getSons. All output goes through the single xoutr field. getOutr and
 * outputXML change its settings and never reset them, so a setting such as the indentation from
 * outputXML stays in effect for later toString and getSonsContext calls.
 */
package com.beldevio.mithra.utilities.xml;

import com.beldevio.mithra.system.mthObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class xmlWrapper extends mthObject {
	Document doc = null;
	XMLOutputter xoutr = new XMLOutputter();

	public xmlWrapper(InputStream is) throws Exception {
		doc = xmlUtility.getJdomDocu(is);
	}

	public xmlWrapper (String xmlStr) throws Exception {
		// parsed as characters: the declared encoding does not apply to a String; external entities resolve to nothing
		SAXBuilder saxb = new SAXBuilder(false);
		// External entities and DTDs read as empty, as with the stream constructor.
		saxb.setEntityResolver(xmlUtility.EMPTY_ENTITY_RESOLVER);
		doc = saxb.build(new StringReader(xmlStr));
	}

	public xmlWrapper ( Document doc ) throws Exception {
		this.doc=doc;
	}

	public static String getDefaultCharSet() {
		return "Big5";
	}

	public static String getDefaultXmlHeader() {
		return "<?xml version=\"1.0\" encoding=\""+ getDefaultCharSet() +"\"?>";
	}


	public Document getDoc() {
		return doc;
	}

	public XMLOutputter getOutr() {
		return getOutr(
				getDefaultCharSet());
	}

	/**
	 * Changes the shared outputter in place: newlines on and text trimmed, so whitespace-only text
	 * between elements is not reproduced.
	 */
	public XMLOutputter getOutr(String encodeType) {
		xoutr.setEncoding(encodeType);
		xoutr.setExpandEmptyElements(true);
		xoutr.setLineSeparator("\n");
		xoutr.setNewlines(true);
		xoutr.setTrimText(true);

		return xoutr;
	}

	public Element getRoot() throws Exception {
		return doc.getRootElement();
	}

	public Element getSon(String sonStr) throws Exception{
		// Paths are relative to the root, so "a/b" starts at a child of the root; only "/" returns
		// the root itself.
		if( sonStr.trim().equals("/") ) return getRoot();
		Element rele = doc.getRootElement();
		return xmlUtility.getSon(rele, sonStr);
	}

	public List getSons(String sonStr) throws Exception {
		Element rele = doc.getRootElement();
		return xmlUtility.getSons(rele, sonStr);
	}

	public String getSonsContext(Element rele) throws Exception {
		String retVal = null;
		XMLOutputter xmlo = getOutr();

		if (null != rele) {
			StringWriter sw = new StringWriter();
			xmlo.output(rele, sw);
			retVal = sw.toString();
		}

		return retVal;
	}

	/**
	 * Writes the found element with getOutr's settings; null when the path finds nothing.
	 */
	public String getSonsContext(String sonStr) throws Exception {
		String retVal = null;
		XMLOutputter xmlo = getOutr();
		Element rele = getSon(sonStr);

		if (null != rele) {
			StringWriter sw = new StringWriter();
			xmlo.output(rele, sw);
			retVal = sw.toString();
		}

		return retVal;
	}

	public String getText(String sonStr) throws Exception {
		Element son = getSon(sonStr);
		String rets = null;

		if (null != son)
			rets = son.getText();
		return rets;
	}
	public void insertXml ( String sonStr, Element docContext ) throws Exception {
		// The path must resolve, since the content is added to the element found.
		Element son = getSon(sonStr);

		son.addContent(docContext);
	}

	public void insertXml ( String sonStr, String docContext ) throws Exception {
		Element son = getSon(sonStr);

		// The string is added as text content, so markup in it is escaped on output rather than
		// parsed.
		son.addContent(docContext);
	}

	public void outputXML(OutputStream os, boolean canonicalFlag) throws Exception {
		ByteArrayOutputStream bos=null;
		OutputStream _os=null;

		// Both branches write Big5; only the canonical branch also expands empty elements, trims
		// text and turns newlines on. Indentation is then turned on for either branch, and the
		// stream is left open.
		if( true==canonicalFlag ){
			xoutr.setEncoding("big5");
			xoutr.setExpandEmptyElements(true);
			xoutr.setLineSeparator("\n");
			xoutr.setNewlines(true);
			xoutr.setTrimText(true);
			_os=os;
		} else {
			xoutr.setEncoding("big5");
			_os=os;
		}

		xoutr.setIndent(true);
		xoutr.output(doc, _os);
	}

	public String toString() {
		XMLOutputter xoutr = getOutr();
		String rets = "";

		try {
			StringWriter sw = new StringWriter();
			xoutr.output(doc, sw);
			rets = sw.toString();
			sw = null;
		} catch (Exception exp) {
		}
		return rets;
	}
}
