package com.jaldera.framework.provider.manager.sam;

import com.jaldera.wsm.intf.AuthentUsrInfor;

/**
 *
 * <br><br>
 * <h3>User information manager, user administrator.</h3>This interface provides some 
 * basic methods and attribute definitions for user management. The manager should implements
 * this inteface to supply methods to retrieve, manage users.<br><br>
 * <hr>
 * 
 */
public interface samProviderIntf extends com.jaldera.framework.provider.manager.mngrProviderIntf {

	/** 
	 * defined for read permission operations 
	 */
	public static final int IcsD_read = 0x01;
	/** 
	 * defined for query operations 
	 */
	public static final int IcsD_query = 0x02;

	/** 
	 * defined for new, written operations 
	 */
	public static final int IcsD_new = 0x04;
	/** 
	 * defined for modifying operations 
	 */
	public static final int IcsD_modify = 0x08;
	/** 
	 * defined for sproadic operations 
	 */
	public static final int IcsD_misc = 0x10;
	/** 
	 * defined for pre-defined user defined operations 
	 */
	public static final int IcsD_userDefined = 0x10000000;
	/** 
	 * defined for account manager for account creation/deletion/new etc. 
	 * operations. 
	 */
	public static final String IcDb_ACCOUNT_MANAGER__NEW = "AccountManager/new";
	/**
	 * A second AccountManager path in the same manager/operation form as
	 * IcDb_ACCOUNT_MANAGER__NEW.
	 */
	public static final String IcDb_ACCOUNT_MANAGER__NEW2 = "AccountManager/qryds";
	
	/**
	 * Path for the keyManagerRegister certificate entry, in the same manager/operation form.
	 */
	public static final String IcDs_KEY_MANAGER_REGISTER_KEY__CERTIFICATE = "keyManagerRegister/certificate";

	/**
	 * the user name and password login method for normal users.
	 * 
	 * @param uname the user's name
	 * @param passwd the user's password
	 * @param srvMisc misc parameters
	 * @return the session id
	 * @throws Exception
	 */
	public String login(String uname, String passwd, String srvMisc)throws Exception; 
	
	/**
	 * login with the information of an already authenticated user.
	 * 
	 * @param authUsr the authenticated user
	 * @param serviceXml misc parameters
	 * @return the session id
	 * @throws Exception
	 */
	public String login(AuthentUsrInfor authUsr, String serviceXml)throws Exception;
	
	/** 
	 * get the serviceName session id.
	 */
	public String getSessionId()throws Exception; 

	/** 
	 * get the serviceName session id.
	 */
	public String getSessionId(String intfStr)throws Exception; 

	/**
	 * get the authorized string.
	 */
	public String getAuthorizedString(String session_id, String itemName, int queryType)throws Exception;
	/**
	 * the second intf method for checking the authorization of a account
	 * operation.
	 * @param session_id the session id
	 * @param clsMap the items to be checked
	 * @param queryType the query type, the query type may be a collection of 
	 * queryType.
	 * 
	 */
	public boolean checkAuthorized(String session_id, java.util.Map clsMap, int queryType)throws Exception;
	
	/**
	 * logouted a user from the serviceName
	 * @param session_id the user's id
	 * @param serviceXml the user's info
	 * @return ture if succesful otherwise false.
	 */
	public boolean logout(String session_id, String serviceXml)throws Exception;

	/**
	 * group operations: add a group.
	 */
	public int grpOprAdd(com.jaldera.framework.provider.manager.sam.groupMgrBase grpData);
	/** 
	 * update the group identified by the group id.
	 */
	public int grpOprUpdate(String grpId, com.jaldera.framework.provider.manager.sam.groupMgrBase updateData);
	/**
	 * delete the group identified by the group id.
	 */
	public int grpOprDelete(String grpId);
	/** 
	 * query a sub set of groups.
	 */
	public java.util.Map grpOprQuery(com.jaldera.framework.provider.manager.sam.samInfoBase cnt);
	
	/**
	 * account operations: operations including add a user, delete, update, 
	 * modify etc.
	 */
	public int acntOprAdd(com.jaldera.framework.provider.manager.sam.accountMgrBase usrData);
	/**
	 * Accounts are named by user name here, while groups are named by group id.
	 */
	public int acntOprUpdate(String usrName, com.jaldera.framework.provider.manager.sam.accountMgrBase usrData);
	/**
	 * Deletes the account named by usrName. samKey returns -1 because it does not support this.
	 */
	public int acntOprDelete(String usrName);
	/**
	 * Query results come back as a Map; samKey returns null here.
	 */
	public java.util.Map acntOprQuery(com.jaldera.framework.provider.manager.sam.samInfoBase srv);

	/**
	 * key operations.
	 */
	public int propertiesOprAdd(com.jaldera.framework.provider.manager.sam.samInfoBase keyData);
	/**
	 * Update and delete take the whole samInfoBase rather than an id, so the target must be found
	 * from that object's contents.
	 */
	public int propertiesOprUpdate(com.jaldera.framework.provider.manager.sam.samInfoBase keyData);
	public int propertiesOprDelete(com.jaldera.framework.provider.manager.sam.samInfoBase keyData);
	/**
	 * Same samInfoBase query form as the group and account queries.
	 */
	public java.util.Map propertiesOprQuery(com.jaldera.framework.provider.manager.sam.samInfoBase srv);

}
