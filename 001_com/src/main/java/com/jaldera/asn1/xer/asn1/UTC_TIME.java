/*
 * Models an ASN.1 UTCTime value whose content is a calendar instant formatted in UTC, and matches
 * XML elements by their tag attribute.
 */
package com.jaldera.asn1.xer.asn1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;

import org.jdom.Element;

public class UTC_TIME extends ANY {
    public UTC_TIME(String oprInput) {
        super(oprInput);
        setTag("UTC_TIME");
    }

    public UTC_TIME(String oprInput, Calendar cald) {
        super(oprInput);
        setTag("UTC_TIME");
        setTime(cald);
    }

    public void setTime(Calendar cald) {
        // Two-digit year and a literal trailing Z, so 2004-03-17 20:34:00 UTC becomes
        // "040317203400Z".
        SimpleDateFormat sf = new SimpleDateFormat("yyMMddHHmmss'Z'");
        SimpleTimeZone tz = new SimpleTimeZone(0, "Z");
        sf.setTimeZone(tz);
        setContent(sf.format(cald.getTime()), 3);
    }

    public boolean isMatch(Element eleInput) {
        String tag = eleInput.getAttribute("tag").getValue();
        return tag.equalsIgnoreCase(this.getTag());
    }
}
