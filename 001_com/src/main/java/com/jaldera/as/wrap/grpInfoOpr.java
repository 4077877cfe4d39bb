package com.jaldera.as.wrap;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.net.urlPost;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Client of the account service's group operations at url (.../iAs/services/grpOpr). A request is a
 * form post (op=new|update|delete|query|get with its fields, values URL-encoded); the reply is
 * "iAs\tcode\tmessage\ttext" (code 0 is success), the text form-encoded as the request.
 * usrInfoOpr does the same for accounts.
 */
public class grpInfoOpr
{
	String url;

	/** the second argument (callers pass null) is not used */
	public grpInfoOpr(String url,Object arg)
	{
		this.url = url;
	}

	/** posts op with the name/value pairs in args; the reply, or null when the service can't be reached */
	urlPost.retObject call(String op,String[] args) throws Exception
	{
		StringBuffer sb = new StringBuffer("op=").append(op);
		for(int i = 0;i+1 < args.length;i += 2) sb.append('&').append(args[i]).append('=').append(URLEncoder.encode(args[i+1],"UTF-8"));
		urlPost.retObject ro = urlPost.rpvRun(url,sb.toString());
		if( 0 != ro.retCode ) sysPrint.debugPrintln("[grpInfoOpr]"+op+": "+ro.retCode+" "+ro.msg+" "+ro.oprmsg);
		return ro;
	}

	/** the name/value pairs of a form-encoded text */
	static Map form(String text) throws Exception
	{
		Map m = new TreeMap();
		for(StringTokenizer stk = new StringTokenizer(null == text?"":text,"&");stk.hasMoreTokens();)
		{
			String nv = stk.nextToken();
			int pos = nv.indexOf('=');
			if( pos > 0 ) m.put(URLDecoder.decode(nv.substring(0,pos),"UTF-8"),URLDecoder.decode(nv.substring(pos+1),"UTF-8"));
		}
		return m;
	}

	/** adds the entry of the userInfo document xml; 0 or the service's error code */
	public int newInfo(String xml,boolean updateDS) throws Exception
	{
		return call("new",new String[]{"xml",xml,"updateDS",String.valueOf(updateDS)}).retCode;
	}

	/** replaces the entry of the document's info/IID; a missing one is added only if newIfNonEmpty */
	public int updateInfo(String xml,boolean newIfNonEmpty,boolean updateDS) throws Exception
	{
		return call("update",new String[]{"xml",xml,"newIfNonEmpty",String.valueOf(newIfNonEmpty),"updateDS",String.valueOf(updateDS)}).retCode;
	}

	/** deletes entry name; id is the operator, who must be logged in */
	public boolean deleteInfo(Object id,String name) throws Exception
	{
		return 0 == call("delete",new String[]{"id",String.valueOf(id),"name",name}).retCode;
	}

	/** the entries matching the search document srhXml (info/IID contained, info/Name equal when given): IID -> userInfo document; throws when the service refuses the query */
	public Map getInfos(Object id,String srhXml) throws Exception
	{
		urlPost.retObject ro = call("query",new String[]{"id",String.valueOf(id),"xml",srhXml});
		if( 0 != ro.retCode ) throw new Exception("query: "+ro.retCode+" "+ro.msg);
		return form(ro.oprmsg);
	}

	/** the userInfo document of entry name, or null */
	public String queryInfo(Object name) throws Exception
	{
		urlPost.retObject ro = call("get",new String[]{"name",String.valueOf(name)});
		return 0 == ro.retCode?(String)form(ro.oprmsg).get(name):null;
	}
}
