package com.beldevio.mithra.omni.theme;

import com.beldevio.mithra.utilities.jsp.skin.themeOpr;
import com.beldevio.mithra.utilities.jsp.wrapper.byteResponseStream;
import com.beldevio.mithra.utilities.string.opString;

import java.net.URL;

/**
 * Shows the content of a url in place: a page of the war ("/...") is included, any other url is
 * read and copied.
 */
public class urlModule extends baseModule
{
    protected String url = "";

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String toString()
    {
        try
        {
            if (url.indexOf("://") < 0)
            {
                byteResponseStream out = new byteResponseStream();
                themeOpr.outURL(modPgop, out, url.startsWith("/") ? url : "/" + url, null, -1);
                return out.toString();
            }
            String s = opString.getFileString(new URL(url).openStream());
            return null == s ? "" : s;
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            return "";
        }
    }
}
