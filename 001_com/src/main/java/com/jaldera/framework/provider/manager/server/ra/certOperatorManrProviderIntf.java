/*
 * Declares the certificate operations of a server manager, on top of srvManrProviderIntf's login,
 * status and server URL setup. Every method takes the caller's AuthentSysInfor and an appMessage
 * string, returns a byte array and declares Exception. Four of them, certApply, certApplyWrap,
 * certParse and certRevoke, also take a context string ahead of the message.
 */
package com.jaldera.framework.provider.manager.server.ra;

import com.jaldera.framework.provider.manager.server.srvManrProviderIntf;

public interface certOperatorManrProviderIntf extends srvManrProviderIntf {
	public byte[] certApply(com.jaldera.wsm.intf.AuthentSysInfor pa,String context,String appMessage)throws Exception;
	public byte[] certApplyWrap(com.jaldera.wsm.intf.AuthentSysInfor pa,String context,String appMessage)throws Exception;
	public byte[] certParse(com.jaldera.wsm.intf.AuthentSysInfor pa,String context,String appMessage)throws Exception;
	public byte[] certRevoke(com.jaldera.wsm.intf.AuthentSysInfor pa,String context,String appMessage)throws Exception;
	public byte[] certSync(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certFetch(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certStatus(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certQuery(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certInfoRequestWrap(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certInquiry(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certRegisterOnDesk(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certRegisterOnLine(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	public byte[] certUnregister(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;

	/**
	 * Like the others, certChangeState takes no context string, only the caller and the message.
	 */
	public byte[] certChangeState(com.jaldera.wsm.intf.AuthentSysInfor pa,String appMessage)throws Exception;
	
}
