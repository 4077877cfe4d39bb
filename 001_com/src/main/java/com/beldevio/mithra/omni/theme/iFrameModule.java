package com.beldevio.mithra.omni.theme;

/**
 * Shows a url in a frame of the page.
 */
public class iFrameModule extends urlModule
{
    public String toString()
    {
        return "<iframe src='" + url + "' width='100%' height='480' frameborder='0'></iframe>";
    }
}
