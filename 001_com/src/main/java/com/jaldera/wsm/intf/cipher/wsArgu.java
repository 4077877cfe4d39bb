package com.jaldera.wsm.intf.cipher;

/**
 * <p>Arguments for the cipher engine.</p>
 */
public class wsArgu {
    /**
     * engineType takes wsRsaEngineType values. The fields default to 0, null and false.
     */
    public int engineType;
    public String keyName;
    public boolean privateKeyOnly, publicKeyOnly;
}
