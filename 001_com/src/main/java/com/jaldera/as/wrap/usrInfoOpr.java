package com.jaldera.as.wrap;

import com.jaldera.framework.provider.net.urlPost;

import java.util.Map;

/**
 * Client of the account service's account operations at url (.../iAs/services/usrOpr): login and
 * logout, and the entry operations of grpInfoOpr on accounts.
 */
public class usrInfoOpr extends grpInfoOpr
{
	public usrInfoOpr(String url,Object arg)
	{
		super(url,arg);
	}

	/** A login's outcome: result, the session id and the account's id; logout ends the session. */
	public class loginState
	{
		public boolean result = false;
		public String sessionid = null;
		public Object id = null;

		/** 0 when the service ended the session */
		public int logout() throws Exception
		{
			return call("logout",new String[]{"sessionid",sessionid}).retCode;
		}
	}

	/** logs in with a login document (usrTblOpr.genDefaultLoginXml) */
	public loginState login(String lxml) throws Exception
	{
		loginState ls = new loginState();
		urlPost.retObject ro = call("login",new String[]{"xml",lxml});
		if( 0 == ro.retCode )
		{
			Map m = form(ro.oprmsg);
			ls.sessionid = (String)m.get("sessionid");
			ls.id = m.get("id");
			ls.result = null != ls.sessionid;
		}
		return ls;
	}
}
