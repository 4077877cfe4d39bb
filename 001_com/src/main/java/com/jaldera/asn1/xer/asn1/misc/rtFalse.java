/*
 * Matcher that accepts no element, ignores its constructor argument and has no defaults to fill.
 */
package com.jaldera.asn1.xer.asn1.misc;

import com.jaldera.asn1.xer.xerOpr;

import org.jdom.Element;

public class rtFalse extends xerOpr {
    public rtFalse(String oprInput) {
    }

    public boolean isMatch(Element oprInput) {
        return false;
    }

    public void fillDefault() {

    }
}
