/*
 * Holds one account's fields as strings and converts them to and from the userInfo XML document.
 * xmlParse reads the children of info, its belong attribute, and the settingGroups element; the
 * settingGroups element goes into the attribute manager. toString writes the same layout back and
 * appends the manager's own text. The manager sits in a public field, so changes made through
 * getAttributeManager show up in the next toString.
 */
package com.jaldera.framework.provider.manager.sam;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;

import java.io.InputStream;

import org.jdom.Element;

/**
 * An account's data, as groupMgrBase is a group's; its text (toString) is the userInfo document the
 * account service takes, with the password in info/Password.
 */
public abstract class accountMgrBase extends samNormalBase
{
	/**
	 * Every field starts as an empty string, so toString works on a new object. xmlParse can later
	 * set a field to null, because JDOM returns null for an absent child element or attribute.
	 */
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

	/**
	 * Returns 0 once everything is read, or -1 when any step throws; for example, a document
	 * without info leaves info null, so the first read fails. Fields assigned before the failure
	 * keep their new values.
	 */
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
			return 0;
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
		// Only the belong attribute also has its double quotes turned into &quot;, since its value
		// sits inside a quoted attribute.
		sb.append("  <info belong=\""+group.xmlText(belongGroup).replace("\"", "&quot;")+"\">\n");
		sb.append("     <updateDate></updateDate>\n");
		sb.append("     <IID>"+group.xmlText(uid)+"</IID>\n");
		sb.append("     <Name>"+group.xmlText(name)+"</Name>\n");
		sb.append("     <Password>"+group.xmlText(password)+"</Password>\n");
		sb.append("    <title>"+group.xmlText(title)+"</title>\n");
		sb.append("     <titleClass>"+group.xmlText(titleClass)+"</titleClass>\n");
		sb.append("     <eMail>"+group.xmlText(email)+"</eMail>\n");
		sb.append("  </info>\n");
		sb.append(attMngr.toString());
		sb.append(" </userInfo>\n");
		return sb.toString();
	}
}
