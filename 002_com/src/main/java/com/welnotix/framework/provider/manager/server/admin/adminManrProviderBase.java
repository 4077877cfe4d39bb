package com.welnotix.framework.provider.manager.server.admin;

import com.jaldera.framework.provider.manager.server.admin.adminManrProviderIntf;
import com.welnotix.framework.provider.manager.server.srvManrProviderBase;

/**
 * Base of the admin clients (ssClntAdmin): service start/suspend, passwords, users and status.
 */
public abstract class adminManrProviderBase extends srvManrProviderBase implements adminManrProviderIntf {

	public abstract int log( String catalog, String argXml ) throws Exception;

	public abstract void log( String info, int level ) throws Exception;

	public abstract Object getArg( String argName );

	/** Sets account's password (by an administrator's session). */
	public abstract int admChangeUserPassword( String session_id, String sAccount, String newPass, String miscXml ) throws Exception;
}
