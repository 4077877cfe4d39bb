package com.jaldera.framework.provider.manager.sam;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.wsm.intf.AuthentUsrInfor;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

/**
 * An account's data, as groupMgrBase is a group's; its text (toString) is the userInfo document the
 * account service takes, with the password in info/Password.
 */
public abstract class accountMgrBase extends samNormalBase
{
	String uid = "";
	String name = "";
	String password = "";
	String title = "";
	String titleClass = "";
	String email = "";
	String belongGroup = "";

	public String getUserId() { return uid; }
	public void setUserId(String uid) { this.uid = uid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPassword() { return password; }
	public void setPassword(String value) { password = value; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTitleClass() { return titleClass; }
	public void setTitleClass(String value) { titleClass = value; }
	public String getEMail() { return email; }
	public void setEMail(String value) { email = value; }
	public String getBelongGroup() { return belongGroup; }
	public void setBelongGroup(String grp) { belongGroup = grp; }

	public samAttribManagerBase attMngr = new attributeManager();
	public samAttribManagerBase getAttributeManager() { return attMngr; }

	public int xmlParse(InputStream ins)
	{
		try
		{
			xmlWrapper xwo = new xmlWrapper(ins);
			Element info = xwo.getSon("info");
			uid = info.getChildTextTrim("IID");
			name = info.getChildTextTrim("Name");
			password = info.getChildTextTrim("Password");
			title = info.getChildTextTrim("title");
			titleClass = info.getChildTextTrim("titleClass");
			email = info.getChildTextTrim("eMail");
			belongGroup = info.getAttributeValue("belong");
			attMngr.parseXml(xwo.getSon("settingGroups"));
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return -1;
	}
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"big5\"?>");
		sb.append(" <userInfo>\n");
		sb.append("  <info belong=\""+belongGroup+"\">\n");
		sb.append("     <updateDate></updateDate>\n");
		sb.append("     <IID>"+uid+"</IID>\n");
		sb.append("     <Name>"+name+"</Name>\n");
		sb.append("     <Password>"+password+"</Password>\n");
		sb.append("    <title>"+title+"</title>\n");
		sb.append("     <titleClass>"+titleClass+"</titleClass>\n");
		sb.append("     <eMail>"+email+"</eMail>\n");
		sb.append("  </info>\n");
		sb.append(attMngr.toString());
		sb.append(" </userInfo>\n");
		return sb.toString();
	}

	public Object run( String funName,Map args) { return null; }

	public Map getAttributesCollection() { return null; }
	public Collection getAttributes(String label) throws samInfoBase.attributeNotFound { return null; }
	public attribute getAttribute( String label,int idx) throws samInfoBase.attributeNotFound { return null; }
	public void putAttribute( String label,String arg,int type,String value) {}
	public void putQueryAttribute( String arg,String value) {}
	public void putRetrieveAttribute( String arg,String variableName) {}

	public String login(AuthentUsrInfor authUsr,String miscXmlArgu) throws Exception { throw new Exception("not support"); }
	public String login(String account,String password,String miscXmlArgu) throws Exception { throw new Exception("not support"); }
	public String getSessionId() throws Exception { throw new Exception("not support"); }
	public String getSessionId(String accountName) throws Exception { throw new Exception("not support"); }
	public String getAuthorizedString( String catalog,String itemName,int queryType) throws Exception { throw new Exception("not support"); }
	public boolean checkAuthorized( String catalog,Map clsMap,int queryType) throws Exception { throw new Exception("not support"); }
	public boolean logout(String account,String miscXmlArgu) throws Exception { throw new Exception("not support"); }

	public int grpOprAdd(groupMgrBase grpData) { return -1; }
	public int grpOprUpdate(String  grpId, groupMgrBase updateData) { return -1; }
	public int grpOprDelete(String grpName) { return -1; }
	public Map grpOprQuery(samInfoBase cnt) { return null; }
	public int acntOprAdd(accountMgrBase usrData) { return -1; }
	public int acntOprUpdate(String  usrName, accountMgrBase usrData) { return -1; }
	public int acntOprDelete(String accountName) { return -1; }
	public Map acntOprQuery(samInfoBase srv) { return null; }
	public int propertiesOprAdd(samInfoBase keyData) { return -1; }
	public int propertiesOprUpdate(samInfoBase keyData) { return -1; }
	public int propertiesOprDelete(samInfoBase keyData) { return -1; }
	public Map propertiesOprQuery(samInfoBase srv) { return null; }
}
