package com.jaldera.framework.provider.crypto.asym.bin.rsa;

/**
 * RSA operations object held by the binary asymmetric providers; they call none of its members.
 */
public class rsaOpr {
}
