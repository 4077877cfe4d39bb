package com.beldevio.mithra.utilities.jsp.util;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;

/**
 * docOpr is the class that contains a small utility for encoding strings.
 * <p>
 * 
 * <b>Note:</b> docOpr works statically.
 */
public class docOpr extends mthObject implements docObjectIntf
{
    
    /**
     * encodeStr converts an array of chars to a string in which every char
     * is written as a hex escape of the form %xx.
     * 
     * @param chars
     *        The array of chars to be converted.
     * @return The converted string.
     */
    public static String encodeStr(char[] chars)
    {
        // An empty array gives an empty string; every char adds at least one %xx escape, e.g. 'A'
        // (65) becomes "%41".
        String estr = new String();
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] > 127)
            {
                // chars above ASCII are escaped byte by byte in the platform encoding
                char[] c = new char[1];
                c[0] = chars[i];
                String s = new String(c);
                // getBytes uses the platform default charset, so the escapes for such a char
                // depend on it.
                byte[] bAry = s.getBytes();
                int len = bAry.length;
                for (int j = 0; j < bAry.length; j++)
                {
                    int val = bAry[j];
                    // Bytes are signed; (b & 0x7F) + 0x80 gives the unsigned value, e.g. byte -61
                    // becomes 0x43 + 0x80 = 195, written "%c3".
                    if (val < 0)
                    {
                        val = (bAry[j] & 0x7F) + 0x80;
                    }
                    String bStr = Integer.toString(val, 16);
                    // Hex digits are lowercase and padded to two, so 10 becomes "%0a".
                    if (bStr.length() <= 1)
                    {
                        bStr = "0" + bStr;
                    }
                    estr = estr + "%" + bStr;
                }
            }
            else
            {
                String bStr = Integer.toString(chars[i], 16);
                if (bStr.length() <= 1)
                {
                    bStr = "0" + bStr;
                }
                estr = estr + "%" + bStr;
            }
        }
        return estr;
    }
}
