/*
 * Wraps Bouncy Castle's PKCS ContentInfo so that getContent gives a DERObject rather than a
 * DEREncodable; it is built either from a parsed sequence or from a type and a content.
 */
package com.jaldera.asn1.pkcs;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;

/**
 * Bouncy Castle's ContentInfo whose content is returned as a DERObject.
 */
public class ContentInfo extends org.bouncycastle.asn1.pkcs.ContentInfo {

	public ContentInfo(ASN1Sequence seq) {
		super(seq);
	}

	public ContentInfo(DERObjectIdentifier contentType, DEREncodable content) {
		super(contentType, content);
	}

	public DERObject getContent() {
		DEREncodable cnt = super.getContent();
		// A missing content is returned as null instead of calling getDERObject on it.
		return null == cnt ? null : cnt.getDERObject();
	}
}
