/*
 * Declares XML signature calls for a server manager provider: counting signatures under a named
 * element, and removing them from an XML string.
 */
package com.jaldera.framework.provider.manager.server.ss;

import com.jaldera.framework.provider.manager.server.srvManrProviderIntf;
import com.jaldera.wsm.intf.AuthentSysInfor;

public interface xmlManrProviderIntf extends srvManrProviderIntf {
	int countSignature( AuthentSysInfor authinfor, String xml,String elementName) throws Exception;
	String removeSignature( AuthentSysInfor authinfor, String xml,String destElementName) throws Exception;
}
