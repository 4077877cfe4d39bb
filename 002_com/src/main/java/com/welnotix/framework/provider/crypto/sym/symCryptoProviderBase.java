package com.welnotix.framework.provider.crypto.sym;

import com.jaldera.framework.provider.base.providerBase;

/**
 * Base of the symmetric crypto providers (symClntCryptoVbunct).
 */
public abstract class symCryptoProviderBase extends providerBase {
}
