/*
 * Empty marker interface extending providerIntf; it adds no methods of its own.
 */
package com.jaldera.framework.provider.net;

import com.jaldera.framework.provider.base.providerIntf;

public interface netProviderIntf extends providerIntf {
}
