package com.jaldera.framework.impl;

import com.jaldera.framework.provider.manager.sam.samProviderIntf;

/**
 * Base of the clients of the secure service: the daemon (server) URLs and the account manager.
 */
public abstract class intermediary {

	/**
	 * The daemon URLs that urlPost.HA_rpvRun tries in order; the list ends at its first null or
	 * empty entry.
	 */
	protected static String[] daemonUrls = null;
	protected String daemonUrl = null;
	protected samProviderIntf samo = null;

	public static String[] getDaemonUrls(){
		return daemonUrls;
	}

	/**
	 * Subclasses create their providers here; sLogMsg is their log text.
	 */
	protected void constructedSrv( String sLogMsg ) throws Exception {
	}
}
