/*
 * Round-trips a group document through xmlParse and toString. The info block supplies the id, name
 * and description, and each setting group's items are reached in the attribute manager by
 * groupId/itemId paths such as 7/edit. A document without settingGroups still prints an empty
 * element and has no such attribute.
 */
package com.jaldera.framework.provider.manager.sam;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.framework.provider.manager.sam.exception.noSuchValue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

public class groupTest {

	/**
	 * titleClass is read back as the group's description, while the group element's own
	 * description attribute is kept separately and printed back.
	 */
	static final String DOC = "<?xml version=\"1.0\" encoding=\"big5\"?><userInfo><info><IID>g1</IID><Name>sales</Name>"
			+ "<titleClass>sales desk</titleClass></info><settingGroups><group id=\"7\" name=\"menu\" description=\"main menu\">"
			+ "<item id=\"edit\" name=\"edit\" value=\"1\" readFlag=\"true\"/></group></settingGroups></userInfo>";

	static ByteArrayInputStream in(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	void readsAndPrintsBack() throws Exception {
		group g = new group();
		g.xmlParse(in(DOC));
		group back = new group();
		back.xmlParse(in(g.toString()));
		assertEquals("g1", back.getGroupId());
		assertEquals("sales", back.getGroupName());
		assertEquals("sales desk", back.getDescription());
		assertEquals("1", back.getAttributeManager().getString("7/edit"));
		assertTrue(back.toString().contains("description=\"main menu\""));
	}

	@Test
	void documentWithoutSettingGroups() throws Exception {
		group g = new group();
		// The greedy regex removes the whole settingGroups element, children included.
		g.xmlParse(in(DOC.replaceAll("<settingGroups>.*</settingGroups>", "")));
		assertEquals("g1", g.getGroupId());
		assertTrue(g.toString().contains("<settingGroups></settingGroups>"));
		assertThrows(noSuchValue.class, () -> g.getAttributeManager().getString("7/edit"));
	}
}
