package com.jaldera.asn1.misc;

import com.jaldera.asn1.aIA5String;

/**
 * The NetscapeRevocationURL object. This is an Netscape proprietary extension
 * <pre>
 *     NetscapeRevocationURL ::= IA5String
 * </pre>
 */
public class NetscapeRevocationURL
    extends aIA5String
{

    /**
     * Constructor from aIA5String.
     */
    public NetscapeRevocationURL(
        aIA5String str)
    {
        super(str.getString());
    }

    /**
     * Utility function, get the string equivalent of the ASN1 content.
     * The string is "NetscapeRevocationURL: " followed by the string
     * extension itself.
     *
     * @return a descriptive string
     */
    public String toString() {
        return "NetscapeRevocationURL: " + this.getString();
    }

}
