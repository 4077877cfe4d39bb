/*
 * Tests certRuleVerifier with one rule, R1, which ties the subtree OU=Payments, O=Jaldera, C=TW
 * under the test UCA to the hash ucaHash and the application ap1. A match returns that hash, and
 * anything else returns null. The second test shows that both the subject subtree and the issuer's
 * signature are checked.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldera.jce.provider.iX509Certificate;

import java.security.KeyPair;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

public class certRuleVerifierTest {
	static final String UCA = "CN=Test UCA, O=Jaldera, C=TW";

	@Test
	public void certificateMatchesItsRule() throws Exception {
		KeyPair ucaKeys = testPki.keys(), eeKeys = testPki.keys();
		iX509Certificate uca = testPki.ix(testPki.cert(UCA, UCA, ucaKeys.getPublic(), ucaKeys.getPrivate(), 2, true));
		iX509Certificate ee = testPki.ix(testPki.cert("CN=Alice, OU=Payments, O=Jaldera, C=TW", UCA,
				eeKeys.getPublic(), ucaKeys.getPrivate(), 30, false));
		Hashtable rules = new Hashtable();
		rules.put("R1", new vaCertRule("R1", "payments", 1, "OU=Payments, O=Jaldera, C=TW", UCA, uca, "ucaHash", "ap1"));
		certRuleVerifier rv = new certRuleVerifier();
		rv.initCertRuleTable(rules);
		// A matching certificate yields the rule's UCA hash, with or without the application.
		assertEquals("ucaHash", rv.verifyCertRule(ee));
		assertEquals("ucaHash", rv.verifyCertRule("ap1", ee));
		// Naming an application the rule lacks gives null.
		assertNull(rv.verifyCertRule("ap2", ee));
	}

	@Test
	public void ruleFailsOnAnotherUnitOrAnotherSigner() throws Exception {
		KeyPair ucaKeys = testPki.keys(), other = testPki.keys();
		iX509Certificate uca = testPki.ix(testPki.cert(UCA, UCA, ucaKeys.getPublic(), ucaKeys.getPrivate(), 2, true));
		iX509Certificate sales = testPki.ix(testPki.cert("CN=Bob, OU=Sales, O=Jaldera, C=TW", UCA,
				other.getPublic(), ucaKeys.getPrivate(), 31, false));
		iX509Certificate forged = testPki.ix(testPki.cert("CN=Eve, OU=Payments, O=Jaldera, C=TW", UCA,
				other.getPublic(), other.getPrivate(), 32, false));
		Hashtable rules = new Hashtable();
		rules.put("R1", new vaCertRule("R1", "payments", 1, "OU=Payments, O=Jaldera, C=TW", UCA, uca, "ucaHash", "ap1"));
		certRuleVerifier rv = new certRuleVerifier();
		rv.initCertRuleTable(rules);
		// Bob's OU is Sales, outside the rule's subtree.
		assertNull(rv.verifyCertRule(sales));
		assertNull(rv.verifyCertRule("ap1", sales));
		// Eve's name fits the subtree and names the UCA as issuer, but she signed her own
		// certificate, so the check against the UCA fails.
		assertNull(rv.verifyCertRule(forged));
		assertNull(rv.verifyCertRule("ap1", forged));
	}
}
