/*
 * Tests X509Name matching: a longer name lies under a shorter rule whose components it ends with,
 * and the test expects attribute names and values to compare without regard to case.
 */
package com.jaldera.asn1.x509;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class X509NameTest {

	@Test
	public void namesCompareAsAWholeOrAsASubtree() {
		X509Name subject = new X509Name("CN=ee 1, OU=Market, O=Jaldera, C=TW");
		X509Name rule = new X509Name("ou=market, O=Jaldera, C=TW");
		// The subject adds a leading CN to the rule's three components, so it falls under the
		// rule; the reverse fails, and a different OU breaks the match.
		assertTrue(subject.isPartOf(rule));
		assertFalse(rule.isPartOf(subject));
		assertFalse(subject.isPartOf(new X509Name("OU=Sales, O=Jaldera, C=TW")));
		// Equal apart from case gives 0, while the longer subject never compares equal to the
		// rule.
		assertEquals(0, new X509Name("OU=Market, O=Jaldera, C=TW").compareTo(rule));
		assertTrue(0 != subject.compareTo(rule));
	}
}
