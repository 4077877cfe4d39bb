package com.jaldera.as.usr.opr;

/**
 * The account service's user table operations; the client uses only the login document.
 */
public class usrTblOpr
{
	/**
	 * The login document of account and password, in AuthentUsrInfor's form:
	 * &lt;info isEncrypt="false" timeStamp=".."&gt;&lt;id/&gt;&lt;pwd encodedType="plain"/&gt;&lt;processContent/&gt;&lt;/info&gt;.
	 */
	public static String genDefaultLoginXml(String account,String password)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info isEncrypt=\"false\" timeStamp=\""+System.currentTimeMillis()+"\"><id>"+esc(account)
			+"</id><pwd encodedType=\"plain\">"+esc(password)+"</pwd><processContent></processContent></info>";
	}

	static String esc(String s)
	{
		return null == s?"":s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
}
