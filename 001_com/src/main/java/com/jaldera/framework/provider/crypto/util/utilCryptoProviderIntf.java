package com.jaldera.framework.provider.crypto.util;

import com.jaldera.framework.provider.util.utilProviderIntf;

/**
 * Type of the certificate and CRL utility providers.
 */
public interface utilCryptoProviderIntf extends utilProviderIntf {
}
