package com.welnotix.framework.provider.crypto.asym.bin;

import com.jaldera.framework.provider.base.providerBase;

/**
 * Base of the binary asymmetric crypto providers (asymClntCryptoVbunct).
 */
public abstract class binAsymCryptoProviderBase extends providerBase {
}
