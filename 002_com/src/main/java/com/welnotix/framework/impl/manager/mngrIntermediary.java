/*
 * Client-side front end for the admin calls of the secure service. constructedSrv builds the
 * account provider and the admin provider from the objects map. The public user and service
 * methods clear the error state, delegate to the admin provider, then copy that provider's error
 * code and message into their own fields. The objects map and the three provider ids are static,
 * so loading a map through initObjects changes them for every instance built afterwards. Login
 * keeps the returned session in auSysInfo and remembers the user id, which the service start and
 * suspend calls reuse as the account.
 */
package com.welnotix.framework.impl.manager;

import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.base.providerBase;
import com.jaldera.framework.provider.manager.sam.samProviderIntf;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.jaldera.wsm.intf.AuthentUsrInfor;
import com.welnotix.framework.impl.twcaIntermediary;
import com.welnotix.framework.mb.objsSSClntMapping;
import com.welnotix.framework.provider.manager.clnt.ssManrProviderBase;
import com.welnotix.framework.provider.manager.server.admin.adminManrProviderBase;
import com.welnotix.framework.provider.manager.server.srvManrProviderBase;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Client of the secure service: the objects map (provider id to class, read by initObjects, else
 * objsSSClntMapping's), the account (sam) and admin providers, the session of the last Login and
 * the error state of the last call. The admin calls go to the server through the admin provider.
 */
public abstract class mngrIntermediary extends twcaIntermediary {
	public static String sam_provider = "com.welnotix.clnt.manager.sam.default";
	public static String admin_provider = "com.welnotix.clnt.manager.admin.default";
	public static String util_provider = "com.welnotix.clnt.manager.util.default";
	/**
	 * Shared by all instances and null until a load succeeds; getProps fills it from the built-in
	 * mapping string the first time it finds it null.
	 */
	protected static oprProperties objsMap = null;

	protected adminManrProviderBase admo = null;
	protected ssManrProviderBase utilObj = null;
	protected AuthentSysInfor auSysInfo = new AuthentSysInfor();
	protected int errorCode = 0;
	protected String errorMessage = "";
	/**
	 * User id of the last successful Login; AdmStartService and AdmSuspendService send it together
	 * with the password they are given.
	 */
	protected String account = "";

	/**
	 * Loads the objects map; the aliases clntSam, clntAdmin and clntUtilBinSs name the providers.
	 * @return the map, null (keeping the one loaded before) when it can't be read
	 */
	public static oprProperties initObjects( InputStream ins ){
		try{
			oprProperties map = new oprProperties();
			map.load( ins );
			// A missing alias keeps the current id, and trim drops surrounding spaces such as the
			// one in "clntAdmin= my.admin".
			sam_provider = map.getProperty( "clntSam", sam_provider ).trim();
			admin_provider = map.getProperty( "clntAdmin", admin_provider ).trim();
			util_provider = map.getProperty( "clntUtilBinSs", util_provider ).trim();
			// The map is stored only after all three aliases are read; a load that throws reaches
			// the catch before any alias is assigned, so both the map and the ids stay as they
			// were.
			return objsMap = map;
		}catch( Exception exp ){
			return null;
		}
	}

	public static oprProperties initObjects( String pn ){
		// Try-with-resources closes the file. A missing file ends in the catch and returns null,
		// which leaves objsMap and the provider ids untouched.
		try( InputStream ins = new FileInputStream( pn ) ){
			return initObjects( ins );
		}catch( Exception exp ){
			return null;
		}
	}

	public oprProperties getProps(){
		// The first call with no map loaded parses objsSSClntMapping.objsMapStr. That call also
		// resets the three provider ids from that string's aliases.
		return null != objsMap ? objsMap : initObjects( new ByteArrayInputStream( objsSSClntMapping.objsMapStr.getBytes() ) );
	}

	protected void constructedSrv( String sLogMsg ) throws Exception {
		super.constructedSrv( sLogMsg );
		// sLogMsg is URL-encoded before it goes into the XML, so characters such as < or & become
		// percent escapes. The single-argument encode uses the platform default charset.
		String xml = "<info><srvAddr>" + getServletUrl() + "</srvAddr><logmsg>" + URLEncoder.encode( sLogMsg ) + "</logmsg></info>";
		// The account provider must be built first, because the admin provider receives it as its
		// sam object.
		samo = (samProviderIntf) providerBase.newInstance( sam_provider, getProps(), xml );
		// srvManrProviderBase.newInstance records admin_provider as the provider's name and keeps
		// the map. post later uses both to look up the server-side provider under
		// "<name>$srvProvider".
		admo = (adminManrProviderBase) srvManrProviderBase.newInstance( admin_provider, getProps(), xml, samo, null );
	}

	public void methodInitialize(){
		errorCode = 0;
		errorMessage = "";
	}

	/** Takes the error state of the admin provider's last call. */
	int admResult(){
		// Must run after the admo call, because it reads the error state that call left on the
		// provider.
		errorMessage = admo.getErrorMessage();
		return errorCode = admo.getErrorCode();
	}

	boolean confirmed( String newPassword, String confirmPassword ){
		// A null newPassword always fails. The code -1 marks a mismatch found locally, so the
		// server is never called.
		if( null != newPassword && newPassword.equals( confirmPassword ) ) return true;
		errorCode = -1;
		errorMessage = "新密碼與確認密碼不符";
		return false;
	}

	public String GetSessionID(){
		return auSysInfo.getSessionId();
	}

	/**
	 * On success the session is kept for GetSessionID, GetKey1 and the calls that send auSysInfo.
	 */
	public int Login( String userId, String password, String certInfo ) throws Exception {
		methodInitialize();
		// admo.login returns null when the server replies with a non-zero code or no message; the
		// session and account then stay as they were.
		String sid = admo.login( userId, password, certInfo );
		if( null != sid ){
			// The inherited samoRet receives the same session id as auSysInfo.
			auSysInfo.setSessionId( samoRet = sid );
			account = userId;
		}
		return admResult();
	}

	public int Logout( String sessionId, String logMsg ) throws Exception {
		methodInitialize();
		// The local session is cleared only when the server returns 0 and the logged-out id is the
		// one this object holds; logging out another session leaves this one in place.
		if( 0 == admo.logout( sessionId ) && auSysInfo.getSessionId().equals( sessionId ) ){
			auSysInfo.setSessionId( samoRet = "" );
		}
		return admResult();
	}

	/**
	 * Creates account name with password in the session's service, its key id role.
	 */
	public int CreateUser( String sessionId, String password, String name, String email, String phone, String role ) throws Exception {
		methodInitialize();
		// The provider's argument order differs from this method's: role comes second, before name
		// and password. Email and phone travel inside an info XML as the last argument.
		int ret = admo.createUser( sessionId, role, name, password, "<info><email>" + email + "</email><phone>" + phone + "</phone></info>" );
		admResult();
		// After admResult has copied the message, the provider's return value replaces the error
		// code, so the caller sees that value and not the provider's error code.
		return errorCode = ret;
	}

	public int ChangeUserPass( String sessionId, String oldPassword, String newPassword, String confirmPassword ) throws Exception {
		methodInitialize();
		// A mismatch returns -1 without calling the server.
		if( !confirmed( newPassword, confirmPassword ) ) return errorCode;
		admo.changeUserPassword( sessionId, oldPassword, newPassword, "" );
		return admResult();
	}

	public int AdmChangeUserPass( String sessionId, String userId, String newPassword, String confirmPassword ) throws Exception {
		methodInitialize();
		if( !confirmed( newPassword, confirmPassword ) ) return errorCode;
		admo.admChangeUserPassword( sessionId, userId, newPassword, "" );
		return admResult();
	}

	/**
	 * Starts the service with the startup password.
	 */
	public int AdmStartService( String sessionId, String password, String serviceName ) throws Exception {
		methodInitialize();
		// Builds a fresh AuthentSysInfor from the given session instead of using auSysInfo. The
		// user is the account of the last successful Login, or an empty string if there was none.
		admo.startService( new AuthentSysInfor( sessionId ), new AuthentUsrInfor( account, password ), serviceXml( serviceName ) );
		return admResult();
	}

	public int AdmSuspendService( String sessionId, String password, String serviceName ) throws Exception {
		methodInitialize();
		admo.suspendService( new AuthentSysInfor( sessionId ), new AuthentUsrInfor( account, password ), serviceXml( serviceName ) );
		return admResult();
	}

	public int AdmChangeStartupPass( String sessionId, String oldPassword, String newPassword, String confirmPassword ) throws Exception {
		methodInitialize();
		if( !confirmed( newPassword, confirmPassword ) ) return errorCode;
		admo.changeStartupPassword( sessionId, oldPassword, newPassword, "" );
		return admResult();
	}

	/** The services the server runs, in GetSuccessMsg. */
	public int AdmQueryService( String serviceName ) throws Exception {
		methodInitialize();
		String ret = admo.queryServices( serviceXml( serviceName ) );
		return replied( ret );
	}

	/** The service status, in GetSuccessMsg. */
	public int AdmMoniter( String serviceName ) throws Exception {
		methodInitialize();
		String ret = admo.queryStatusMsg( serviceXml( serviceName ) );
		return replied( ret );
	}

	int replied( String ret ){
		// On a zero code the reply text replaces the error message, and the query result is read
		// from there. On a non-zero code the provider's message stays.
		if( 0 == admResult() ) errorMessage = ret;
		return errorCode;
	}

	static String serviceXml( String serviceName ){
		// A null name gives an empty element, so null yields <info><service></service></info>.
		return "<info><service>" + ( null == serviceName ? "" : serviceName ) + "</service></info>";
	}

	public void setErrorCode( int code ){
		errorCode = code;
	}

	public void SetErrorCode( int code ){
		errorCode = code;
	}

	public int GetErrorCode(){
		return errorCode;
	}

	/* providerIntf */
	public String getAlias(){
		return "twca.echeck";
	}

	public void onConstructMethod( String argXml ){
	}

	public void addArgu( String argName, Object obj ){
		argMap.put( argName, obj );
	}

	public void setArgu( String argName, Object argVal ){
		argMap.put( argName, argVal );
	}

	public Object getArgu( String argName ){
		return argMap.get( argName );
	}

	public boolean hasMethod( String mthName ){
		return false;
	}

	public Object run( String funName, Map args ){
		return null;
	}

	public int getErrorCode(){
		return errorCode;
	}

	public String getErrorMessage(){
		return errorMessage;
	}

	public String getErrorMessage( int country_code ){
		return errorMessage;
	}

	public String getErrorMessageByCode( int code, int country_code ){
		// Only the current code has a message; any other code gives an empty string.
		return code == errorCode ? errorMessage : "";
	}
}
