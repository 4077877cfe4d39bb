package com.jaldera.framework.provider.crypto.param;

import com.jaldera.framework.provider.env.para.provParaIntf;

/**
 * Parameters of a crypto operation (key generation, init); adds no methods to provParaIntf.
 */
public interface paramCryptoProviderIntf extends provParaIntf {
}
