/*
 * Prefixes URL paths with the web application's root path and fixes the slash where the two parts
 * meet. addPrefix2Url always prepends the root path, forced to start with "/"; parseSingUrl
 * rewrites only strings beginning with "$", using "/" when a page operator is given and otherwise
 * an absolute http URL built from server name, port and root path.
 */
package com.beldevio.mithra.utilities.url;

import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.sysPrint;

public class urlOpr extends mthObject{
	public static String addPrefix2Url(String urlString){
		String rp = jspInitInformation.getRootPath();
		sysPrint.debugPrintln("[urlOpr]addPrefix2Url:1. rp:"+rp,9);
		if(false == rp.startsWith("/")){
			rp ="/"+rp;
		}
		sysPrint.debugPrintln("[urlOpr]addPrefix2Url:2. rp:"+rp,9);
		// Example: root "app" becomes "/app" and "a.jsp" becomes "/a.jsp", giving "/app/a.jsp";
		// with root "/app/" and "/a.jsp" the leading slash is dropped for the same result.
		if(false == urlString.startsWith("/")&&false == rp.endsWith("/")){
			urlString = "/"+urlString;
			sysPrint.debugPrintln("[urlOpr]addPrefix2Url:3. urlString:"+urlString,9);
		}else if(true == rp.endsWith("/")&&true == urlString.startsWith("/")){
			urlString = urlString.substring(1);
			sysPrint.debugPrintln("[urlOpr]addPrefix2Url:3-2. urlString:"+urlString,9);
		}
		sysPrint.debugPrintln("[urlOpr]addPrefix2Url:4. urlString:"+urlString,9);
		urlString = rp+urlString;
		sysPrint.debugPrintln("[urlOpr]addPrefix2Url:5. urlString:"+urlString,9);
		return urlString;
	}
	
	public static String parseSingUrl(pageOperator pgop, String serverName, int port, String urlString){
		if(urlString.startsWith("$")){
			String rp = "";
			if(null != pgop){
				rp = "/";
			}else{
				rp = "http://"+serverName+":"+port+(jspInitInformation.getRootPath().startsWith("/")?"":"/")+jspInitInformation.getRootPath();
			}
			urlString = urlString.substring(1).trim();
			if(false == urlString.startsWith("/")&&false == rp.endsWith("/")){
				urlString = "/"+urlString;
			}else if(true == rp.endsWith("/")&&true == urlString.startsWith("/")){
				urlString = urlString.substring(1);
			}
			urlString = rp+urlString;
		}
		return urlString;
	}
}
