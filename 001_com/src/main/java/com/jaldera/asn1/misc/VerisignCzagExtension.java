package com.jaldera.asn1.misc;

import com.jaldera.asn1.aIA5String;

/**
 * The VerisignCzagExtension object. This is an Verisign proprietary extension
 * <pre>
 *     VerisignCzagExtension ::= IA5String
 * </pre>
 */
public class VerisignCzagExtension
    extends aIA5String
{
    /**
     * Constructor from aIA5String.
     */
    public VerisignCzagExtension(
        aIA5String str)
    {
        super(str.getString());
    }

    /**
     * Utility function, get the string equivalent of the ASN1 content.
     * The string is "VerisignCzagExtension: " followed by the string
     * extension itself.
     *
     * @return a descriptive string
     */
    public String toString() {
        return "VerisignCzagExtension: " + this.getString();
    }

}
