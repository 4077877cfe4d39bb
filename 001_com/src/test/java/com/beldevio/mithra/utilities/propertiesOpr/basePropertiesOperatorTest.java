/*
 * Checks that a command string separated by semicolons sets the mask properties. A value is kept
 * untrimmed and holds everything after the first colon, and a value that is not a number leaves
 * captionColSpan at 10.
 */
package com.beldevio.mithra.utilities.propertiesOpr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.beldevio.mithra.omni.form.formInputMaskProperties;

public class basePropertiesOperatorTest {

	@Test
	public void inputMaskCommandsSetTheirProperties() {
		formInputMaskProperties p = new formInputMaskProperties();
		p.processCmdVtr("ShowFst:false; tmtable : top ;detailpagerows:45;captioncolspan:x;noKey;bdocclass:http://h/d");
		assertFalse(p.showFirst);
		assertEquals(" top ", p.topMTblName);
		assertEquals(45, p.detailPageRows);
		assertEquals(10, p.captionColSpan);
		assertEquals("http://h/d", p.bottomDocCls);
		Vector v = new Vector();
		// Splits on the given separator, trims each part and drops the empty ones, so " a, ,b "
		// gives two entries, the second of them b.
		p.mask2CmdVtr(" a, ,b ", ",", v);
		assertEquals(2, v.size());
		assertEquals("b", v.get(1));
	}
}
