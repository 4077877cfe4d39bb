package com.jaldera.asn1.util;

import com.jaldera.asn1.aExpOutputStream;
import com.jaldera.asn1.asn1Object;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

import org.bouncycastle.asn1.ASN1InputStream;

/**
 * Bouncy Castle's ASN1Dump with a dump of the product's asn1Object: its DER encoding is read back
 * and dumped, each line after the indent.
 */
public class ASN1Dump extends org.bouncycastle.asn1.util.ASN1Dump {

	static String _dumpAsString(String indent, asn1Object obj) {
		StringBuffer buf = new StringBuffer();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			obj.encode(new aExpOutputStream(bos));
			ASN1InputStream ais = new ASN1InputStream(bos.toByteArray());
			Object o;
			while (null != (o = ais.readObject())) {
				StringTokenizer tok = new StringTokenizer(dumpAsString(o), "\n");
				while (tok.hasMoreTokens()) {
					buf.append(indent).append(tok.nextToken()).append("\n");
				}
			}
		} catch (Exception exp) {
			buf.append(indent).append("dump failed: ").append(exp).append("\n");
		}
		return buf.toString();
	}
}
