package com.jaldera.framework.provider.std;

import com.jaldera.framework.provider.base.providerIntf;

/**
 * Empty marker interface extending providerIntf; it adds no methods of its own.
 */
public interface stdProviderIntf extends providerIntf {
}
