package com.jaldera.framework.provider.crypto.sym;

import com.jaldera.framework.provider.base.providerIntf;

/**
 * Symmetric crypto providers; adds no methods to providerIntf.
 */
public interface symCryptoProviderIntf extends providerIntf {
}
