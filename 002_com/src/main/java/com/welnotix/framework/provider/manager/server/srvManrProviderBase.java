package com.welnotix.framework.provider.manager.server;

import com.jaldera.framework.provider.base.funOprBase;
import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.base.providerBase;
import com.jaldera.framework.provider.env.para.provParaIntf;
import com.jaldera.framework.provider.manager.sam.samProviderIntf;
import com.jaldera.framework.provider.manager.server.srvManrProviderIntf;
import com.jaldera.framework.provider.net.urlPost;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.welnotix.framework.impl.manager.mngrMethodDefinition;

import java.net.URL;
import java.net.URLEncoder;

/**
 * Base of the clients of the secure service (admin and crypto providers): the provider id and the
 * objects map it was made from, the server URL, the error state a reply leaves, and login/logout
 * posted to the server provider "&lt;provName&gt;$srvProvider".
 */
public abstract class srvManrProviderBase extends providerBase implements srvManrProviderIntf {
	protected String provName = null;
	protected oprProperties gObjsMap = new oprProperties();
	protected samProviderIntf samo = null;
	protected String serverUrl = null;
	protected String errorMessage = "";

	/**
	 * The provider that the objects map names under id, constructed with xml and given samo.
	 */
	public static srvManrProviderBase newInstance( String id, oprProperties map, String xml, samProviderIntf samo,
		provParaIntf para ) throws Exception {
		srvManrProviderBase pobj = (srvManrProviderBase) providerBase.newInstance( id, map, xml );
		pobj.provName = id;
		pobj.gObjsMap = map;
		pobj.setSamObject( samo );
		return pobj;
	}

	public abstract String getDefaultProvName();

	public abstract mngrMethodDefinition getMedhodDefObj();

	public void setSamObject( samProviderIntf samObject ){
		samo = samObject;
	}

	public void setServerUrl( String qps ){
		serverUrl = qps;
	}

	public void setServerUrl( URL qps ){
		serverUrl = ( null == qps ) ? null : qps.toString();
	}

	public void setErrorMessageByCode( String msg, int country_code ){
		errorMessage = msg;
	}

	public String getErrorMessage(){
		return errorMessage;
	}

	public String getErrorMessage( int country_code ){
		return errorMessage;
	}

	public void doSetSuccessfuleInfo(){
		setErrorCode( 0 );
	}

	/**
	 * The reply's code; its text when longer than 2 characters, else 成功/失敗.
	 */
	public void doProcRetObject( urlPost.retObject ro ){
		setErrorCode( ro.retCode );
		setErrorMessageByCode( ( null != ro.oprmsg && ro.oprmsg.trim().length() > 2 ) ? ro.oprmsg : ( 0 == ro.retCode ? "成功" : "失敗" ), 0 );
	}

	/**
	 * Posts method mth with the given name/value fields to the server URL.
	 */
	protected urlPost.retObject post( String mth, String[] fields ) throws Exception {
		funOprBase.funCntPair fp = getMedhodDefObj().getMethodOpr( mth );
		StringBuffer arg = new StringBuffer();
		arg.append( "provider_name=" + URLEncoder.encode( gObjsMap.getProperty( provName + "$srvProvider", getDefaultProvName() ), "ISO8859_1" ) );
		arg.append( "&method=" + mth );
		arg.append( "&args=" + URLEncoder.encode( null == fp ? "" : fp.getArgNamesString(), "ISO8859_1" ) );
		arg.append( "&inti_arg=" );
		for( int i = 0; i + 1 < fields.length; i += 2 ){
			arg.append( "&" + fields[i] + "=" + URLEncoder.encode( null == fields[i + 1] ? "" : fields[i + 1], "ISO8859_1" ) );
		}
		urlPost.retObject ro = urlPost.rpvRun( serverUrl, arg.toString() );
		doProcRetObject( ro );
		return ro;
	}

	/**
	 * @return the session id, null when the server refuses
	 */
	public String login( String userName, String password, String serviceXml ) throws Exception {
		urlPost.retObject ro = post( "login", new String[]{ "authSys", new AuthentSysInfor().toString(), "uname", userName,
			"password", password, "miscXml", serviceXml } );
		return ( 0 == ro.retCode && null != ro.msg ) ? ro.msg.trim() : null;
	}

	/**
	 * @return the server's code, 0 when the session ended
	 */
	public int logout( String sessionId ) throws Exception {
		return post( "logout", new String[]{ "authSys", new AuthentSysInfor( sessionId ).toString(),
			"miscXml", "<info><sessionId>" + sessionId + "</sessionId></info>" } ).retCode;
	}
}
