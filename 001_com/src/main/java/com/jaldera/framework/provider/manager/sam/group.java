/*
 * Holds one group record (id, name, description) that reads itself from an XML stream and writes
 * itself back as XML through toString. A separate attribute manager handles the settingGroups
 * section in both directions. The static xmlText escaper is also used by samInfo. The login,
 * session and authorization methods throw a "not support" exception. The group, account and
 * properties operations return -1 or null without doing any work; samInfo carries working versions
 * of them.
 */
package com.jaldera.framework.provider.manager.sam;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.wsm.intf.AuthentUsrInfor;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

public class group extends groupMgrBase
{
	public static final String icDs_GroupPrefixLabel = "grp";
	/**
	 * The resulting key, grp.id, is the attribute key that putQueryAttribute and
	 * putRetrieveAttribute use here and in samInfo, and it is the key samInfo.propertiesOprQuery
	 * reads back.
	 */
	public static final String icDs_GroupIdLabel = icDs_GroupPrefixLabel+".id";

	/**
	 * These three fields stay null until set or parsed; xmlParse fills them from info/IID,
	 * info/Name and info/titleClass, and toString writes them back under the same tags.
	 */
	String grpId;
	String grpName;
	String desp;

	public String getGroupId()  { return grpId; }
	public void   setGroupId(String value) { grpId = value; }

	public String getGroupName()  { return grpName; }
	public void   setGroupName(String value) { grpName =value ; }

	public String getDescription()  { return desp; }
	public void setDescription(String value) { desp = value; }

	String uid = "";
	String belongGroup = "";
	public void setUserId(String uid) { this.uid = uid; }
	public String getUserId() { return uid; }
	public String getBelongGroup() { return belongGroup; }
	public void setBelongGroup(String grp) { belongGroup = grp; }
	public Object run( String funName,Map args) { return null; }

	String title="";
	String titleClass="";
	String email="";
	String name="";
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTitleClass() { return titleClass; }
	public void setTitleClass(String value) { titleClass = value; }
	public String getEMail() { return email; }
	public void setEMail(String value) { email = value; }


	/**
	 * No attributes are kept here: putAttribute discards its input, so putQueryAttribute and
	 * putRetrieveAttribute at the end of the class store nothing, and the getters return null.
	 */
	public Map getAttributesCollection() { return null; }
	public Collection getAttributes(String label) throws samInfoBase.attributeNotFound { return null; }
	public attribute getAttribute( String label,int idx) throws samInfoBase.attributeNotFound { return null; }
	public void putAttribute( String label,String arg,int type,String value) {}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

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

	/**
	 * xmlParse fills this same manager instance and toString serializes it, so the parsed
	 * settingGroups content is what gets written back.
	 */
	public samAttribManagerBase attMngr = new attributeManager();
	public samAttribManagerBase getAttributeManager() { return attMngr; }


	/**
	 * The fields are read one at a time, so if a later step throws, the earlier fields keep their
	 * new values and the rest keep their old ones. The exception is logged and swallowed, and the
	 * returned size is -1 on every path.
	 */
	public int xmlParse(InputStream ins)
	{
		int size = -1;
		try
		{
			xmlWrapper xwo = new xmlWrapper(ins);
			grpId = xwo.getSon("info/IID").getTextTrim();
			grpName = xwo.getSon("info/Name").getTextTrim();
			// The description is stored under the titleClass tag, and toString writes it back
			// there, so a parse-and-write round trip keeps it.
			desp = xwo.getSon("info/titleClass").getTextTrim();
			attMngr.parseXml(xwo.getSon("settingGroups"));
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return size;
	}
	/**
	 * Builds the same userInfo layout samInfo writes, with the attribute manager's output between
	 * info and authenticatedHead and empty placeholder sections after it. The declaration names
	 * big5, so bytes written from this string need that encoding to read back correctly.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"big5\"?>");
		sb.append(" <userInfo>\n");
		sb.append("  <info>\n");
		sb.append("     <updateDate></updateDate>\n");
		sb.append("     <IID>"+xmlText(grpId)+"</IID>\n");
		sb.append("     <Name>"+xmlText(grpName)+"</Name>\n");
		sb.append("     <titleClass>"+xmlText(desp)+"</titleClass>\n");
		sb.append("  </info>\n");
		sb.append(attMngr.toString());
		sb.append("  <authenticatedHead>\n");
		sb.append("  <usr></usr><signature></signature>\n");
		sb.append("  <certificate>\n");
   	sb.append("   </certificate>\n");
		sb.append("  </authenticatedHead>\n");
		sb.append("  <misc>\n");
		sb.append("   <VendorInformation role=\"rao\">\n");
		sb.append("   </VendorInformation>\n");
		sb.append("  </misc>\n");
		sb.append(" </userInfo>\n");
		return sb.toString();
	}


	public static String xmlText(String s)
	{
		// The ampersand is replaced first so the ampersands added by the later replacements are
		// not escaped again: a<b&c becomes a<b&amp;c, then a&lt;b&amp;c. Quotes are left as they
		// are. String.valueOf turns null into the text null.
		return String.valueOf(s).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}

	public String getAlias() { return "com.jaldera.framework.provider.crypto.util.cert."; }

	/** providerIntf */
	public void onConstructMethod(String argXml) {}
	public void addArgu( String argName,Object obj) {}
	public boolean hasMethod(String mthName) throws methodNotFund { return false; }

	/** misc */
	int errCode = 0;
	/**
	 * getErrorMessageByCode returns an empty string, so both getErrorMessage forms give an empty
	 * string for any stored code.
	 */
	public void setErrorCode(int code) { errCode = code; }
	public int getErrorCode() { return errCode; }
	public String getErrorMessageByCode(int code,int country_code) { return ""; }
	public String getErrorMessage(int country_code) { return getErrorMessageByCode(getErrorCode(),country_code); }
	public String getErrorMessage() { return getErrorMessageByCode(getErrorCode(),-1); }

	/** run function */
	public Object run( String funName,String argXml) { return null; }

	/**
	 * Named arguments go into argMap, which is not declared in this class; setting a name again
	 * replaces its earlier value.
	 */
	public void setArgu(String argName,Object argVal) { argMap.put(argName,argVal); }
	public Object getArgu( String argName) { return argMap.get(argName); }

	/** ds */
	public int getSize() { return -1; }
	/**
	 * Type 1 is used for a query value and type 2 for a retrieve variable name, both under grp.id.
	 */
	public void putQueryAttribute( String arg,String value) { putAttribute(icDs_GroupIdLabel,arg,1,value); }
	public void putRetrieveAttribute( String arg,String variableName) { putAttribute(icDs_GroupIdLabel,arg,2,variableName);  }
}
