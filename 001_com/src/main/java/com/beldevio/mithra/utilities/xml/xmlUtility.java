/*
 * Helpers for loading, querying and writing XML with both W3C DOM and JDOM documents. File loaders
 * pass the name and base path through fileUtility.procDefName before parsing, while the stream
 * loaders install EMPTY_ENTITY_RESOLVER so external entities and DTDs read as empty. getSon and
 * getSons walk "/"-separated child paths from a start element, and getSon's steps can also filter
 * children through matchCondElement. Output goes either through a fresh XMLOutputter or through
 * getOutr, which sets Big5 and no indentation.
 */
package com.beldevio.mithra.utilities.xml;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.path.file.fileUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.parsers.DOMParser;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * All utility for xml parser
 *
 */

public class xmlUtility extends mthObject {
	/**
	 * Shared factory created once in the static block; each DOM-loading call gets its own
	 * DocumentBuilder from it.
	 */
	static DocumentBuilderFactory dbfact = null;
	/**
	 * Initiator for parser factory
	 */
	static SAXParserFactory fact = SAXParserFactory.newInstance();

	/**
	 * Resolves every external entity and external DTD to empty content
	 */
	static final EntityResolver EMPTY_ENTITY_RESOLVER = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	static {
		// create a DocumentBuilderFactory
		dbfact = DocumentBuilderFactory.newInstance();
	}

	/**
	 * Searches only the nodes directly in nl, not their descendants, and returns the first whose
	 * trimmed name equals the trimmed name ignoring case, or null if none does.
	 */
	public static Node findNode(NodeList nl, String name) {
		Node rnode = null;
		name = name.trim();
		for (int i = 0; i < nl.getLength(); i++) {
			Node fnode = nl.item(i);

			if (fnode.getNodeName().trim().equalsIgnoreCase(name)) {
				rnode = fnode;
				break;
			}
		}
		return rnode;
	}

	public static String getDefaultCharSet() {
		return "Big5";
	}

	public static String getDefaultXmlHeader() {
		return "<?xml version=\"1.0\" encoding=\""+getDefaultCharSet()+"\"?>";
	}

	/**
	 * Parses with a non-validating SAXBuilder, treating the name returned by
	 * fileUtility.procDefName as the system id to read.
	 */
	public static Document getJdomDocu(String fn, String locPath)
			throws Exception {
		fn = fileUtility.procDefName(fn, locPath);
		SAXBuilder saxb = new SAXBuilder(false);

		return saxb.build(fn);
	}

	public static Document getJdomDocu(InputStream is) throws Exception {
		SAXBuilder saxb = new SAXBuilder(false);
		saxb.setEntityResolver(EMPTY_ENTITY_RESOLVER);

		return saxb.build(is);
	}

	public static org.w3c.dom.Document getModiXMLDocu(String fn, String locPath)
			throws Exception {
		fn = fileUtility.procDefName(fn, locPath);

		DocumentBuilder dbu = dbfact.newDocumentBuilder();
		org.w3c.dom.Document docu = dbu.parse(fn);
		return docu;
	}
	/**
	 * Each call builds a new outputter: Big5 in the declaration, empty elements written as start
	 * and end tag pairs, no indentation and "\n" line ends.
	 */
	static public XMLOutputter getOutr() {
		XMLOutputter xoutr = new XMLOutputter();

		xoutr.setEncoding(xmlUtility.getDefaultCharSet());
		xoutr.setExpandEmptyElements(true);
		xoutr.setIndent(false);
		xoutr.setLineSeparator("\n");

		return xoutr;
	}

	/**
	 * Walks a "/"-separated path; each step may be "name", "name|encodedUri",
	 * "name<att=val;att2=val2" or "<att=val" (first child matching the attributes).
	 */
	public static Element getSon(Element ele, String sonStr) throws Exception {
		// StringTokenizer drops empty tokens, so "a//b" walks the same steps as "a/b".
		StringTokenizer stk = new StringTokenizer(sonStr, "/");
		Element son = ele;
		if( null==ele ) return null;
		while (stk.hasMoreElements()) {
			String gstr = stk.nextToken().trim();
			Namespace ns = null;
			int apos = -1;
			int saPos=-1;
			String srhAtt=null;
			// Everything after the first "<" is the attribute filter, so "item<id=3;type=x" looks
			// for child "item" whose id is "3" and whose type is "x".
			if( 0<=(saPos=gstr.indexOf("<")) ){
				srhAtt=gstr.substring(saPos+1);
				gstr=gstr.substring(0, saPos);
			}
			// A step with neither a name nor a filter, such as a lone "<", ends the walk and
			// returns the element reached so far.
			if( (!(null!=gstr && gstr.trim().length()>0)) && (!(null!=srhAtt && srhAtt.trim().length()>0))) break;
			// A filter-only step like "<id=3" takes the first child of the current element, of any
			// name, that passes matchCondElement; if none passes, son becomes null and the walk
			// stops.
			if( null==gstr || gstr.trim().length()<=0){
				List sonlst = son.getChildren();
				if( null==sonlst || sonlst.size()<=0 ){
					son = null;
					return son;
				}
				son = null;
				for( int i = 0; i < sonlst.size(); i++ ){
					Element cson = (Element) sonlst.get(i);
					if( true==matchCondElement(cson, srhAtt, null) ){
						son=cson;
						break;
					}
				}
			} else {
				// A namespace is split off only when "|" follows at least one character; the part
				// after it is URL-decoded, so "x|urn%3Aa" looks for "x" in namespace "urn:a".
				if (0 < (apos = gstr.indexOf("|"))) {
					String uri = java.net.URLDecoder.decode(gstr
							.substring(apos + 1));
					gstr = gstr.substring(0, apos);
					ns = Namespace.getNamespace(uri);
				}
				Element cson=son;
				son = (null != ns) ? son.getChild(gstr, ns) : son.getChild(gstr);
				// Falls back to the namespace of the starting element, not of the current parent,
				// which lets plain names work under a default namespace.
				if(null==son) son=cson.getChild(gstr, ele.getNamespace());
				// A missing child or a failed filter returns null at once instead of continuing.
				if( null==son || false==matchCondElement(son, srhAtt, ns) ) {
					son = null;
					return son;
				}
			}
			if (null == son)
				break;
		}
		return son;
	}

	public static Element getSon(Document doc, String sonStr) throws Exception {
		Element rele = doc.getRootElement();
		return getSon(rele, sonStr);
	}

	/**
	 * Every step but the last moves to a single child; the last step collects all children with
	 * that name. With "a/b", it returns all "b" children of the first "a". Returns null if an
	 * intermediate step finds nothing. Steps here accept the "|" namespace form but not the "<"
	 * filter.
	 */
	public static List getSons(Element ele, String sonStr) throws Exception {
		StringTokenizer stk = new StringTokenizer(sonStr, "/");
		Element son = ele;
		List sons = null;

		while (stk.hasMoreElements()) {
			String gstr = stk.nextToken();
			Namespace ns = null;
			int apos = -1;
			if (0 < (apos = gstr.indexOf("|"))) {
				String uri = java.net.URLDecoder.decode(gstr.substring(apos + 1));
				gstr = gstr.substring(0, apos);
				ns = Namespace.getNamespace(uri);
			}
			Element cson = son;
			if (true != stk.hasMoreTokens()) {
				sons = (null != ns) ? son.getChildren(gstr, ns) : son.getChildren(gstr);
				if (null == sons || sons.isEmpty()) {
					// An empty result is retried in the namespace of the starting element, as in
					// getSon.
					sons = cson.getChildren(gstr, ele.getNamespace());
				}
				break;
			}

			son = (null != ns) ? son.getChild(gstr, ns) : son.getChild(gstr);
			if (null == son)
				son = cson.getChild(gstr, ele.getNamespace());
			if (null == son)
				break;
		}
		return sons;
	}

	/**
	 * The node must have a first child; that child's value is returned, which for a text child is
	 * its text.
	 */
	public static String getTagValue(Node node) {
		return node.getFirstChild().getNodeValue();
	}

	public static String getTagValue(org.w3c.dom.Document docu, String tagName) {
		NodeList nl = docu.getElementsByTagName(tagName);

		// Takes the first element with that tag anywhere in the document, in document order; null
		// when there is none.
		return 0 == nl.getLength() ? null : getTagValue(nl.item(0));
	}

	public static String getText(Document doc, String sonStr) throws Exception {
		Element rele = doc.getRootElement();
		return getText(rele, sonStr);
	}

	public static String getText(Element ele, String sonStr) throws Exception {
		Element son = getSon(ele, sonStr);
		String rets = null;

		if (null != son)
			rets = son.getText();
		return rets;
	}

	public static org.w3c.dom.Document getXMLDocu(InputStream is)
			throws Exception {
		// Xerces DOMParser rather than the shared factory; the resolver keeps external entities
		// and DTDs empty.
		DOMParser parser = new DOMParser();
		parser.setEntityResolver(EMPTY_ENTITY_RESOLVER);

		InputSource inputSource = new InputSource(is);
		parser.parse(inputSource);
		org.w3c.dom.Document docu = parser.getDocument();
		return docu;
	}

	public static org.w3c.dom.Document getXMLDocu(String fn, String locPath)
			throws Exception {
		fn = fileUtility.procDefName(fn, locPath);
		DOMParser parser = new DOMParser();

		parser.parse(fn);
		org.w3c.dom.Document docu = parser.getDocument();
		return docu;
	}

	/**
	 * Checks the element against ";"-separated "name=value" attribute conditions.
	 */
	public static boolean matchCondElement(Element ele, String srhAtt, Namespace ns){
		// A null or blank filter matches every element.
		if( !(null!=srhAtt && (srhAtt=srhAtt.trim()).length()>0)) return true;
		StringTokenizer attTk=new StringTokenizer(srhAtt, ";");
		boolean retVal=true;

		while( true==attTk.hasMoreTokens() ){
			String attSrhTkStr=attTk.nextToken();
			StringTokenizer attSrhTk = new StringTokenizer(attSrhTkStr, "=");
			// Each ";" part is split on "=": "id" alone requires id to equal the empty string, and
			// in "a=b=c" only "b" is compared.
			String attName=attSrhTk.nextToken(), attVal=attSrhTk.hasMoreTokens() ? attSrhTk.nextToken() : null;
			if( null==attName ) attName="";
			if( null==attVal) attVal="";
			// Parts with a blank name, such as ";;", are skipped instead of failing the match.
			if( attName.trim().length()<=0 ) continue;
			Attribute att=null;
			if( null!=ns ){
				att=ele.getAttribute(attName, ns);
			} else {
				att=ele.getAttribute(attName);
			}
			// Every condition must hold; the first missing or unequal attribute makes the result
			// false.
			if( null!=att && true==(attVal.equals(att.getValue())) ) continue;
			retVal=false;
			break;
		}
		return retVal;
	}

	public static void outputXML(org.w3c.dom.Document docu, String fn,
			String locPath) throws Exception {
		fn = fileUtility.procDefName(fn, locPath);
		// Converts the W3C document to JDOM first, then writes it indented with the outputter's
		// own default encoding.
		DOMBuilder db = new DOMBuilder();
		Document jdomDoc = db.build(docu);
		XMLOutputter outputter = new XMLOutputter();

		outputter.setIndent(true);
		outputter.setNewlines(false);
		FileOutputStream fos = new FileOutputStream(fn);
		try {
			outputter.output(jdomDoc, fos);
		} finally {
			fos.close();
		}
	}

	public static String outputXML(Element ele)
			throws Exception {
		XMLOutputter outputter = new XMLOutputter();

		outputter.setIndent(true);
		outputter.setNewlines(false);

		ByteArrayOutputStream bao=new ByteArrayOutputStream();
		outputter.output(ele, bao);
		// Decoded as UTF-8, the encoding this outputter is left on since none is set.
		String retv=new String(bao.toByteArray(), "UTF-8");

		return retv;
	}


	public static void saveXMLDocu(Node node, String fn, String locPath)
			throws Exception {
		fn = fileUtility.procDefName(fn, locPath);

		TransformerFactory factory = TransformerFactory.newInstance();
		// A transformer with no stylesheet copies the node unchanged into the file.
		Transformer trans = factory.newTransformer();

		Source src = new DOMSource(node);
		StreamResult rst = new StreamResult(new File(fn));
		trans.transform(src, rst);
	}

	/**
	 * Uses getOutr's Big5, unindented settings; since a StringWriter holds characters, the
	 * encoding only affects the declaration written for whole documents.
	 */
	public static String toString(Element ele) throws Exception {
		XMLOutputter xoutr = getOutr();
		String rets = "";

		try {
			StringWriter sw = new StringWriter();
			xoutr.output(ele, sw);
			rets = sw.toString();
			sw = null;
		} catch (Throwable e) {
			throw e;
		}
		return rets;
	}

	public static String toString(Document dom) throws Exception {

		XMLOutputter xoutr = getOutr();
		String rets = "";


		try {
			StringWriter sw = new StringWriter();
			xoutr.output(dom, sw);
			rets = sw.toString();
			sw = null;
		} catch (Throwable e) {
			throw e;
		}

		return rets;
	}

	/**
	 * Depth-first, preorder: the node itself is tested first, then each child subtree in order, so
	 * the first match in document order is returned.
	 */
	public static Node travFindNode(Node node, String name) {
		Node rnode = null;
		name = name.trim();

		if (!node.getNodeName().trim().equalsIgnoreCase(name)) {
			NodeList nl = node.getChildNodes();

			for (int i = 0; i < nl.getLength(); i++) {
				Node fnode = travFindNode(nl.item(i), name);

				if (null != fnode) {
					rnode = fnode;
					break;
				}
			}
		} else {
			rnode = node;
		}
		return rnode;
	}

	protected static void travNode(NodeList nlst) {
		for (int i = 0; i < nlst.getLength(); i++) {
			travNode(nlst.item(i));
		}

	}

	/**
	 * Prints every node's name and value to standard output, recursing through the children.
	 */
	protected static void travNode(Node node) {
		System.out.println(" name:" + node.getNodeName() + " value:"
				+ node.getNodeValue());
		if (node.hasChildNodes()) {
			NodeList nlst = node.getChildNodes();

			travNode(nlst);
		}
	}

}
