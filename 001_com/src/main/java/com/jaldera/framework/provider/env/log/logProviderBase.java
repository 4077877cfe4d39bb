/*
 * Abstract base for log providers. newLogInstance creates an object through the inherited static
 * three-argument newInstance and casts it to logProviderIntf, throwing ClassCastException if the
 * configured class is not one.
 */
package com.jaldera.framework.provider.env.log;

import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.base.providerBase;

public abstract class logProviderBase extends providerBase implements logProviderIntf{
    
    public static final logProviderIntf newLogInstance(String prvName,
            oprProperties objsMap, String xmlArg) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        logProviderIntf lobj = (logProviderIntf)newInstance(prvName, objsMap, xmlArg);
        return lobj;
    }
}
