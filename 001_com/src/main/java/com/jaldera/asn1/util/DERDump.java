package com.jaldera.asn1.util;

import com.jaldera.asn1.asn1Intf;
import com.jaldera.asn1.asn1Object;

public class DERDump
    extends ASN1Dump
{
    /**
     * dump out a der object as a formatted string.
     *
     * @param   aobj    the der object to be dumped out.
     * @return  the resulting string.
     */
    public static String dumpAsString(
        asn1Object    aobj)
    {
        return _dumpAsString("", aobj);
    }

    public static String dumpAsString(
        asn1Intf    objEncode)
    {
        return _dumpAsString("", objEncode.getAsn1Object());
    }

}
