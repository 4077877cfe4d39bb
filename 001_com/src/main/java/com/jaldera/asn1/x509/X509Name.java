package com.jaldera.asn1.x509;

import java.util.Vector;

/**
 * Bouncy Castle's X509Name with the comparisons the certificate rules use.
 */
public class X509Name extends org.bouncycastle.asn1.x509.X509Name {

	public X509Name(String dirName) {
		super(dirName);
	}

	public X509Name(Vector oids, Vector values) {
		super(oids, values);
	}

	/**
	 * 0 when both names hold the same attributes (in any order), else 1.
	 */
	public int compareTo(X509Name other) {
		return equals(other) ? 0 : 1;
	}

	/**
	 * True when this name lies in the subtree the other names: every attribute (type and value,
	 * case ignored) of the other is in this name, as "CN=a, O=b, C=TW" is part of "O=b, C=TW".
	 */
	public boolean isPartOf(X509Name other) {
		Vector oids = getOIDs(), vals = getValues();
		Vector oOids = other.getOIDs(), oVals = other.getValues();
		for (int i = 0; i < oOids.size(); i++) {
			boolean found = false;
			for (int j = 0; j < oids.size() && false == found; j++) {
				found = oOids.get(i).equals(oids.get(j))
						&& ((String) oVals.get(i)).trim().equalsIgnoreCase(((String) vals.get(j)).trim());
			}
			if (false == found) {
				return false;
			}
		}
		return true;
	}
}
