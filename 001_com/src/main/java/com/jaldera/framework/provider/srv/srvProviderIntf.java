package com.jaldera.framework.provider.srv;

import com.jaldera.framework.provider.base.providerIntf;

/**
 * Empty marker interface extending providerIntf; it adds no methods of its own.
 */
public interface srvProviderIntf extends providerIntf {
}
