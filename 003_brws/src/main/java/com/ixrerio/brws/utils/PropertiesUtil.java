/*
 * Loads env.properties from the classpath once, at class initialization, into one shared
 * Properties object, and exposes lookups on it. getProperty prefixes each key with the value of
 * "mode", so one file can hold a separate setting for each mode, while getGlobalProperty reads
 * keys exactly as written.
 */
package com.ixrerio.brws.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * properties檔操作工具
 * 
 */
public final class PropertiesUtil implements Serializable {

    private PropertiesUtil() {
    }

    private static final long serialVersionUID = -7261709301497908677L;

    private static Properties prop = null;
    static{
        prop = new Properties();
        InputStream is = null;
        try {
            prop = new Properties();
            is = new PropertiesUtil().getClass().getClassLoader()
                    .getResourceAsStream("env.properties");
            prop.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here whether or not loading succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Properties loadProperties() {
        return prop;
    }

    /**
     * Looks up the key prefixed with the value of the "mode" property.
     */
    public static String getProperty(String sKey) {
        // With mode=dev, getProperty("PAGECOUNT") reads dev.PAGECOUNT; if mode is unset, the
        // prefix becomes "null.".
        return prop.getProperty(prop.getProperty("mode") + "." + sKey);
    }

    public static String getGlobalProperty(String sKey) {
        return prop.getProperty(sKey);
    }

    public static void main(String args[]) {
    }

}
