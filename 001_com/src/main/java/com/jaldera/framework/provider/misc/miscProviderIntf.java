/*
 * Empty marker interface extending providerIntf; it adds no methods of its own.
 */
package com.jaldera.framework.provider.misc;

import com.jaldera.framework.provider.base.providerIntf;

public interface miscProviderIntf extends providerIntf {
}
