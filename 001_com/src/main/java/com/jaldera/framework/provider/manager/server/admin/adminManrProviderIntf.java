package com.jaldera.framework.provider.manager.server.admin;

import com.jaldera.framework.provider.manager.server.srvManrProviderIntf;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.jaldera.wsm.intf.AuthentUsrInfor;

/**
 * <br><br>
 * <h2>Administration service for server </h2>
 * 	A adminManrProvider is a interface which managers the operate actions of 
 * system and the life cycle of its services.
 * <hr />
 */
public interface adminManrProviderIntf extends srvManrProviderIntf {

	/**
	 * modify the startup password.
	 * @param session the startup session
	 * @param currentPassword the current startup session password
	 * @param newPassword the new password
	 * @param serviceXml the misc argument
	 */
	int changeStartupPassword(String session, String currentPassword,
			String newPassword, String serviceXml) throws Exception;

	/**
	 * change the password of user which by the user's id
	 * 
	 * @param session
	 *            the startup session or the user's session
	 * @param id
	 *            the user's id
	 * @param newPassword
	 *            the new password
	 * @param serviceXml
	 *            the misc argument
	 */
	int changeUserPassword(String session, String id, String newPassword,
			String serviceXml) throws Exception;

	/**
	 * create a user.
	 * 
	 * @param session
	 *            the calling session
	 * @param userName
	 *            the new user's id
	 * @param password
	 *            the user's password(s)
	 * @param email
	 *            the email
	 * @param serviceXml
	 *            other xml account param
	 */
	int createUser(String session, String userName, String password,
			String email, String serviceXml) throws Exception;

	/**
	 * pass argu to the service, the servic interpret the XML data by herself.
	 * 
	 * @param pa
	 *            the calling authent
	 * @param usrGet
	 *            the user information
	 * @param serviceData
	 *            the xml data
	 * @return the response code
	 */
	int doService(AuthentSysInfor pa,
			AuthentUsrInfor usrGet, String serviceData) throws Exception;

	/**
	 * return the services of a sessionId.
	 */
	String queryServices(String sessionId) throws Exception;

	//
	// the life cycle management of service
	//

	/**
	 * start a service.
	 * 
	 * @param pa
	 *            the authent user information
	 * @param usr
	 *            the user information
	 * @param serviceData
	 *            the service description
	 * @return the return code for the start, not the start result.
	 */
	int startService(AuthentSysInfor pa,
			AuthentUsrInfor usr, String serviceData) throws Exception;

	/**
	 * suspend the specific service.
	 * 
	 * @param pa
	 *            the authent user information
	 * @param usr
	 *            the user information
	 * @param serviceData
	 *            the service description
	 * @return the return code for the suspend, not the suspend result.
	 */
	int suspendService(AuthentSysInfor pa,
			AuthentUsrInfor usr, String serviceData) throws Exception;

	/**
	 * whether the service is in startup status.
	 */
	boolean isStartup();

}
