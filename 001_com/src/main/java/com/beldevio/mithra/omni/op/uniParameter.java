package com.beldevio.mithra.omni.op;

public class uniParameter extends uniParameterCmp
{
    String redirURL = null;

    /**
     * get http address to redirect.
     * 
     * @return String
     */
    public String getRedirURL()
    {
        return redirURL;
    }

    public void setLocalValue(String arg, String val)
    {
        setStrArgu(arg, val);
        setArea(arg, objectMap.objArea.local);
    }

    /**
     * set http address to redirect.
     * 
     * @param url
     *        String
     */
    public void setRedirURL(String url)
    {
        redirURL = url;
    }
}
