package com.jaldera.framework.provider.crypto.util;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.base.providerBase;

/**
 * Base of the certificate verifiers: the objects map they were built with (gObjsMap, empty when
 * none was given) and the last error code and message.
 */
public abstract class utilCryptoProviderBase extends providerBase implements utilCryptoProviderIntf {
    protected static sysPrint outable = new sysPrint();
    protected oprProperties gObjsMap = null;

    public utilCryptoProviderBase(){
        Object pobj = getArgu("com.jaldera.framework.prv.construct.objs_map");
        gObjsMap = (pobj instanceof oprProperties) ? (oprProperties)pobj : new oprProperties();
    }

    public String getAlias(){ return "com.jaldera.framework.provider.crypto.util."; }

    String errMessage = "";
    public void setErrorMessageByCode(String msg,int country_code){ errMessage = msg; }

    public String getErrorMessageByCode(int code,int country_code){ return errMessage; }
}
