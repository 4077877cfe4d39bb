package com.jaldera.asn1;

import java.io.IOException;

/**
 * Base of the product's ASN.1 objects: each writes its encoding to an aExpOutputStream.
 */
public abstract class asn1Object {

	public abstract void encode(aExpOutputStream out) throws IOException;
}
