/*
 * Declares session and connection setup for a server manager. login returns a String, and logout,
 * queryStatus and queryStatusMsg each take a session id string, while the sam object and the
 * server URL, given as a string or a URL, are injected through setters.
 */
package com.jaldera.framework.provider.manager.server;

import com.jaldera.framework.provider.manager.mngrProviderIntf;
import com.jaldera.framework.provider.manager.sam.samProviderIntf;

import java.net.URL;

public interface srvManrProviderIntf extends mngrProviderIntf {
	public String login(String userName, String password, String serviceXml) throws Exception;
	public int logout(String sessionId)throws Exception;
	public void setSamObject( samProviderIntf samObject);
	public void setServerUrl( String qps);
	public void setServerUrl( URL qps);
	public String queryStatusMsg(String sessionId)throws Exception;
	public int queryStatus(String sessionId)throws Exception;
	
}
