/*
 * Marker type for manager providers; daemonProviderIntf builds its lifecycle contract on it.
 */
package com.jaldera.framework.provider.manager;

import com.jaldera.framework.provider.base.providerIntf;

public interface mngrProviderIntf extends providerIntf{
}
