/*
 * Checks that DERDump prints an ASN.1 object built from its XML form, in which each element's tag
 * attribute names its type, as text that starts with the sequence and lists each value it holds.
 */
package com.jaldera.asn1.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldera.asn1.xer.aXmlToAsn1;

import org.junit.jupiter.api.Test;

public class DERDumpTest {

	@Test
	public void dumpsTheStructureOfAnAsn1Object() throws Exception {
		String xml = "<iaobject_1 tag=\"SEQUENCE_OF\"><iaobject_1 tag=\"INTEGER\">-5</iaobject_1>"
				+ "<iaobject_2 tag=\"OBJECT_IDENTIFIER\">1.2.840.113549</iaobject_2></iaobject_1>";
		String dump = DERDump.dumpAsString(new aXmlToAsn1(xml));
		assertTrue(dump.startsWith("DER Sequence\n"), dump);
		assertTrue(dump.contains("Integer(-5)") && dump.contains("ObjectIdentifier(1.2.840.113549)"), dump);
	}
}
