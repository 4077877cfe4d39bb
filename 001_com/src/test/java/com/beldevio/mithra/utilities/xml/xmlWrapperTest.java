/*
 * Checks path lookup on JDOM documents and writing the documents back. In these path strings, '/'
 * separates the steps, and '<' after a name adds attribute tests joined by ';'. A step with an
 * empty name selects by its tests alone, and '|' adds a URL-encoded namespace URI.
 */
package com.beldevio.mithra.utilities.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class xmlWrapperTest {

	static final String XML = "<root><a id=\"1\"><b>x</b></a><a id=\"2\" k=\"v\"><b>y</b></a></root>";

	@Test
	public void readsChangesByPathAndWritesBack(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("set.xml"), XML.getBytes());
		// a relative name is taken under the location path
		Document doc = xmlUtility.getJdomDocu("set.xml", dir.toString());
		// Both attribute tests must hold, so this picks the second a element and sets the text of
		// its b.
		xmlUtility.getSon(doc, "<id=2;k=v/b").setText("z");
		xmlWrapper xw = new xmlWrapper(doc);
		// The new c element goes under the a element whose id is 1.
		xw.insertXml("a<id=1", new Element("c").setText("new"));
		FileOutputStream os = new FileOutputStream(new File(dir.toFile(), "set.xml"));
		xw.outputXML(os, true);
		os.close();

		xmlWrapper back = new xmlWrapper(new FileInputStream(dir.resolve("set.xml").toFile()));
		assertEquals("z", back.getText("<id=2/b"));
		assertEquals("new", back.getText("a<id=1/c"));
		assertEquals("x", back.getText("a<id=1/b"));
		// Inserting c added no a element, so there are still two.
		assertEquals(2, back.getSons("a").size());
	}

	@Test
	public void pathStepsThatDoNotMatchGiveNull() throws Exception {
		xmlWrapper xw = new xmlWrapper(XML);
		// A step that matches nothing gives null instead of throwing.
		assertNull(xw.getSon("<id=3"));
		assertNull(xw.getSon("<id=2;k=w/b"));
		assertNull(xw.getSon("a/none"));
		// The path '/' alone gives the root element itself.
		assertSame(xw.getRoot(), xw.getSon("/"));
	}

	@Test
	public void namespacedStepsFollowTheDecodedUri() throws Exception {
		String uri = "urn:t";
		Document doc = new xmlWrapper("<r xmlns:p=\"urn:t\"><p:s><p:t>1</p:t></p:s></r>").getDoc();
		// The URI after '|' is URL-encoded, so urn%3At stands for urn:t, and each element is
		// matched in that namespace.
		Element t = xmlUtility.getSon(doc, "s|urn%3At/t|urn%3At");
		assertEquals("1", t.getText());
		assertEquals(Namespace.getNamespace(uri), t.getNamespace());
	}

	@Test
	public void w3cDocumentIsSavedAndReadBack(@TempDir Path dir) throws Exception {
		Files.write(dir.resolve("w.xml"), XML.getBytes());
		org.w3c.dom.Document docu = xmlUtility.getModiXMLDocu("w.xml", dir.toString());
		docu.getElementsByTagName("b").item(0).getFirstChild().setNodeValue("q");
		xmlUtility.saveXMLDocu(docu, "w.xml", dir.toString());
		// Reading the file again after saving gives the changed text, so saveXMLDocu wrote the
		// change to disk.
		assertEquals("q", xmlUtility.getTagValue(xmlUtility.getXMLDocu("w.xml", dir.toString()), "b"));
		// A tag that does not occur gives null.
		assertNull(xmlUtility.getTagValue(docu, "none"));
	}
}
