package com.welnotix.framework.provider.po.setup;

import com.jaldera.framework.provider.manager.daemon.cert.vaVerifierManageDaemon;

/**
 * The web initializer. Only its VA verifier daemon for now, whose settings certCRLVerifier reads;
 * the start-up of the daemons comes with them.
 */
public class webInitializeBase {
    public static vaVerifierManageDaemon vaDaemon = null;
}
