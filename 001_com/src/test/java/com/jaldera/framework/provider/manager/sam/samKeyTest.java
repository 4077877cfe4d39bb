/*
 * Reuses the group document with the id changed to k1 to show that samKey reads the same info and
 * settingGroups layout. After a parse, print and reparse, the key id, name, description (from
 * titleClass) and the 7/edit attribute all come back.
 */
package com.jaldera.framework.provider.manager.sam;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

public class samKeyTest {

	@Test
	void readsAndPrintsBack() throws Exception {
		samKey k = new samKey();
		k.xmlParse(new ByteArrayInputStream(groupTest.DOC.replace("g1", "k1").getBytes()));
		samKey back = new samKey();
		back.xmlParse(new ByteArrayInputStream(k.toString().getBytes()));
		assertEquals("k1", back.getKeyId());
		assertEquals("sales", back.getKeyName());
		assertEquals("sales desk", back.getDescription());
		assertEquals("1", back.getAttributeManager().getString("7/edit"));
	}
}
