/*
 * Marker type for environment providers; the log and parameter types extend it.
 */
package com.jaldera.framework.provider.env;

import com.jaldera.framework.provider.base.providerIntf;

public interface envProviderIntf extends providerIntf {

}
