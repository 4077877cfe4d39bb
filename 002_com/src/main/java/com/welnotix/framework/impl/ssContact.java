/*
 * Holds the names of the client crypto providers in public static fields and fills them from a
 * properties file when the class loads. The static block passes the default file path to
 * initObjects, which loads the mapping through the parent class and copies five keys into the
 * fields.
 */
package com.welnotix.framework.impl;

import com.jaldera.framework.provider.base.oprProperties;
import com.welnotix.framework.impl.manager.mngrIntermediary;

public class ssContact extends mngrIntermediary {

    /**
     * Non-final, so initObjects may replace the values. Each default matches the fallback used for
     * its key in initObjects.
     */
    public static String twca_bin_asym_crypto_provider = "com.welnotix.clnt.manager.crypto.asym.bin.default";
    public static String twca_bin_sym_crypto_provider = "com.welnotix.clnt.manager.crypto.sym.bin.default";
    public static String twca_xml_asym_crypto_provider = "com.welnotix.clnt.manager.crypto.asym.xml.default";
    public static String twca_xml_sym_crypto_provider = "com.welnotix.clnt.manager.crypto.sym.xml.default";
    public static String twca_FS_crypto_provider = "com.welnotix.clnt.manager.crypto.FS.default";

    public static String defPropsFileName = "M:\\setting\\icarus\\iSecSvr\\client\\objsMapping.properties";

    protected void constructedSrv(String sLogMsg) throws Exception {
        super.constructedSrv(sLogMsg);
    }

    /**
     * Callers can reload from another file. If loading returns null, every field keeps its current
     * value and null is returned.
     */
    public static final oprProperties initObjects(String pn) {
        mngrIntermediary.initObjects(pn);
        oprProperties objMaps = null;
        try {
            if (null != (objMaps = mngrIntermediary.initObjects(pn))) {
                // getProperty falls back to the built-in name when the key is absent, so a partial
                // file changes only the keys it holds.
                twca_bin_asym_crypto_provider = objMaps.getProperty("clntAsymBinSs", "com.welnotix.clnt.manager.crypto.asym.bin.default");
                twca_xml_asym_crypto_provider = objMaps.getProperty("clntAsymXmlSs", "com.welnotix.clnt.manager.crypto.asym.xml.default");
                twca_bin_sym_crypto_provider = objMaps.getProperty("clntSymBinSs", "com.welnotix.clnt.manager.crypto.sym.bin.default");
                twca_xml_sym_crypto_provider = objMaps.getProperty("clntSymXmlSs", "com.welnotix.clnt.manager.crypto.sym.xml.default");
                twca_FS_crypto_provider = objMaps.getProperty("clntFSSs", "com.welnotix.clnt.manager.crypto.FS.default");
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return objMaps;
    }

    static {
        // Runs once at class load, so the fields already hold the file's values before any caller
        // reads them.
        initObjects(defPropsFileName);
    }
}
