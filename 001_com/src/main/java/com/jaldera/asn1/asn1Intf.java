package com.jaldera.asn1;

/**
 * An object that has an ASN.1 form.
 */
public interface asn1Intf {

	asn1Object getAsn1Object();
}
