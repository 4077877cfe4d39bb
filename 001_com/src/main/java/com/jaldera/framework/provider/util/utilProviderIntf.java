package com.jaldera.framework.provider.util;

import com.jaldera.framework.provider.base.providerIntf;

/**
 * Empty marker interface extending providerIntf; it adds no methods of its own.
 */
public interface utilProviderIntf extends providerIntf {
}
