/*
 * Marker type that groups database providers under providerIntf and declares no methods.
 */
package com.jaldera.framework.provider.db;

import com.jaldera.framework.provider.base.providerIntf;

public interface dbProviderIntf extends providerIntf {

}
