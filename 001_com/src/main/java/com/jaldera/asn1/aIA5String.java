/*
 * An IA5String built from Java text through Bouncy Castle's constructor.
 */
package com.jaldera.asn1;

import org.bouncycastle.asn1.DERIA5String;

/**
 * IA5String (ASCII text).
 */
public class aIA5String extends DERIA5String {

	public aIA5String(String str) {
		super(str);
	}
}
