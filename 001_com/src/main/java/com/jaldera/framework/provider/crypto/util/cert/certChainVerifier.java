package com.jaldera.framework.provider.crypto.util.cert;

import com.jaldera.framework.provider.crypto.util.utilCryptoProviderBase;

import java.util.Hashtable;

/**
 * The VA's trusted CA certificates: certificate hash -> vaTrustCAInfo. certCRLVerifier checks a
 * CRL's signature with the keys of this table.
 */
public class certChainVerifier extends utilCryptoProviderBase {

	private Hashtable certChainTable = null;

	public void initCertChainTable(Hashtable certChainTable){
		this.certChainTable = certChainTable;
	}

	public Hashtable getCertChainTable(){
		return certChainTable;
	}
}
