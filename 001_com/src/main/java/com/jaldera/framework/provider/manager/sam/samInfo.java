/*
 * Holds one user's profile and, after login, acts as a client for a remote user and group service.
 * login builds the login XML, may take a new server address from its misc XML, creates user and
 * group clients under asUrl and keeps the returned login state. The query and delete operations
 * need that state's id, while add and update only need the clients. Records travel as their
 * toString XML, a keyed attribute list lets an instance serve as search criteria, and failures
 * become -1, false or an empty map.
 */
package com.jaldera.framework.provider.manager.sam;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlUtility;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.as.usr.opr.usrTblOpr;
import com.jaldera.as.wrap.grpInfoOpr;
import com.jaldera.as.wrap.usrInfoOpr;
import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.wsm.intf.AuthentUsrInfor;
import com.welnotix.framework.provider.manager.sam.samManrProviderBase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.jdom.Document;

public class samInfo extends samManrProviderBase implements samInfoBase
{
	/**
	 * All profile fields start null; toString replaces each null with an empty string in place.
	 */
	String belongTo;
	String uid;
	String name;
	String title;
	String titleClass;
	String eMaiil;

	public String getAccount() throws Exception { return ""; }

	public String getBelongGroup() { return belongTo; }
	public void setBelongGroup(String grp) { belongTo = grp; }
	public String getUserId() { return uid; }
	public void setUserId(String uid) { this.uid = uid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTitleClass() { return titleClass; }
	public void setTitleClass(String value) { titleClass = value; }
	public String getEMail() { return eMaiil; }
	public void setEMail(String value) { eMaiil = value; }

	attributeManager attMngr = new attributeManager();
	public samAttribManagerBase getAttributeManager() { return attMngr; }

	/**
	 * Reads lgnState rather than the sessionId field, so it gives null before any login, after a
	 * rejected login and after logout.
	 */
	public String getSessionId() throws Exception { return null == lgnState?null:lgnState.sessionid; }
	/**
	 * Every value is read into locals and committed together only after all reads and the
	 * settingGroups parse succeed, and then 0 is returned. On any exception the fields keep their
	 * old values and -1 is returned. The belong value comes from an attribute of the info element,
	 * not from a child element.
	 */
	public int xmlParse(InputStream ins)
	{
		int size = -1;
		try
		{
			xmlWrapper xwo = new xmlWrapper(ins);
			String nUid = xwo.getSon("info/IID").getTextTrim();
			String nName = xwo.getSon("info/Name").getTextTrim();
			String nTitle = xwo.getSon("info/title").getTextTrim();
			String nTitleClass = xwo.getSon("info/titleClass").getTextTrim();
			String nEMail = xwo.getSon("info/eMail").getTextTrim();
			String nBelong = xwo.getSon("info").getAttributeValue("belong");
			attMngr.parseXml(xwo.getSon("settingGroups"));
			uid = nUid; name = nName; title = nTitle;
			titleClass = nTitleClass; eMaiil = nEMail; belongTo = nBelong;
			size = 0;
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return size;
	}
	/**
	 * These null checks write back into the fields, so after one call the getters return empty
	 * strings instead of null.
	 */
	public String toString()
	{
		if( null == uid ) uid = "";
		if( null == name ) name = "";
		if( null == title ) title = "";
		if( null == titleClass ) titleClass = "";
		if( null == eMaiil ) eMaiil = "";
		if( null == belongTo ) belongTo = "";

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"big5\"?>");
		sb.append(" <userInfo>\n");
		// The belong value sits inside double quotes, so quotes are escaped too: a"b becomes
		// a&quot;b.
		sb.append("  <info belong=\""+group.xmlText(belongTo).replace("\"","&quot;")+"\">\n");
		sb.append("     <updateDate></updateDate>\n");
		sb.append("     <IID>"+group.xmlText(uid)+"</IID>\n");
		sb.append("     <Name>"+group.xmlText(name)+"</Name>\n");
		sb.append("    <title>"+group.xmlText(title)+"</title>\n");
		sb.append("     <titleClass>"+group.xmlText(titleClass)+"</titleClass>\n");
		sb.append("     <eMail>"+group.xmlText(eMaiil)+"</eMail>\n");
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

	/**
	 * Maps each key to a Vector of attribute objects in insertion order; getAttributesCollection
	 * returns this same map, so a caller's changes show up here.
	 */
	HashMap hmap = new HashMap();
	public Map getAttributesCollection() { return hmap; }
	public Collection getAttributes( String key) throws samInfoBase.attributeNotFound
	{
		Vector vtr = (Vector)hmap.get(key);
		// A key that was never put, or one cleared by reset, raises attributeNotFound instead of
		// returning an empty list.
		if( null == vtr ) throw new samInfoBase.attributeNotFound("attribute not found");
		return vtr;
	}

	public attribute getAttribute( String key,int idx) throws samInfoBase.attributeNotFound
	{
		Vector vtr = (Vector)this.getAttributes(key);
		// An index outside the list makes Vector.get throw ArrayIndexOutOfBoundsException, not
		// attributeNotFound.
		return  (attribute)vtr.get(idx);
	}
	/**
	 * Both methods store under grp.id: putQueryAttribute("IID","g01") appends
	 * attribute("IID",1,"g01") to that key's list, and propertiesOprQuery reads index 0 of that
	 * list.
	 */
	public void putQueryAttribute( String arg,String value) { putAttribute(group.icDs_GroupIdLabel,arg,1,value); }
	public void putRetrieveAttribute( String arg,String variableName) { putAttribute(group.icDs_GroupIdLabel,arg,2,variableName);  }

	public void putAttribute( String key,String name,int type,String value)
	{
		Vector srhVector = null;
		// The list is created on first use, and later puts, duplicates included, append to it.
		if( true == hmap.containsKey(key) ) srhVector = (Vector)hmap.get(key);
		else
		{
			srhVector = new Vector();
			hmap.put(key,srhVector);
		}
		srhVector.add(new attribute(name,type,value));
	}

	public void reset() { hmap.clear(); }


	usrInfoOpr uopr = null;
	grpInfoOpr gopr = null;
	usrInfoOpr.loginState lgnState = null;
	String sessionId = null;
	/**
	 * Read from the system property sam.asUrl when the object is built, with a local default. A
	 * login whose misc XML has srvAddr replaces it for this instance and for later logins.
	 */
	String asUrl = System.getProperty("sam.asUrl","http://localhost:9999/iAs/services");
	public String getAsUrl() { return asUrl; }
	public void setAsUrl(String url) { asUrl = url; }

	public String login(AuthentUsrInfor authUsr,String miscXmlArgu) throws Exception
	{
		// Clearing sessionId first means a rejected login returns null, not an earlier session id.
		sessionId = ""; sessionId = null;
		String lxml = usrTblOpr.genDefaultLoginXml(authUsr.getProcUserName(),authUsr.getProcUsrPassword());
		if( null != miscXmlArgu && miscXmlArgu.trim().length() > 0 )
		{
			// getBytes decodes the misc XML with the platform default charset, and the text of its
			// srvAddr child becomes the new base address.
			Document dom = xmlUtility.getJdomDocu(new ByteArrayInputStream(miscXmlArgu.getBytes()));
			asUrl = xmlUtility.getSon(dom,"srvAddr").getText();
		}
		// The clients are rebuilt on every login, before the login result is known, so after a
		// rejected login add and update still reach the server while query and delete fail on the
		// null lgnState.
		uopr = new usrInfoOpr(asUrl+"/usrOpr",null);
		gopr = new grpInfoOpr(asUrl+"/grpOpr",null);
		lgnState = uopr.login(lxml);
		if( true == lgnState.result ) sessionId = lgnState.sessionid;
		else lgnState = null;
		return sessionId;
	}
	public String login(String account,String password,String miscXmlArgu) throws Exception
	{
		// Same sequence as the login above, but with the account and password given directly.
		sessionId = ""; sessionId = null;
		String lxml = usrTblOpr.genDefaultLoginXml(account,password);
		if( null != miscXmlArgu && miscXmlArgu.trim().length() > 0 )
		{
			Document dom = xmlUtility.getJdomDocu(new ByteArrayInputStream(miscXmlArgu.getBytes()));
			asUrl = xmlUtility.getSon(dom,"srvAddr").getText();
		}
		uopr = new usrInfoOpr(asUrl+"/usrOpr",null);
		gopr = new grpInfoOpr(asUrl+"/grpOpr",null);
		lgnState = uopr.login(lxml);
		if( true == lgnState.result ) sessionId = lgnState.sessionid;
		else lgnState = null;
		return sessionId;
	}
	/**
	 * The argument is not used; the result comes from the stored login state.
	 */
	public String getSessionId(String intfStr) throws Exception { return null == lgnState?null:lgnState.sessionid; }
	public String getAuthorizedString( String catalog,String itemName,int queryType) throws Exception { return "auth"; }
	public boolean checkAuthorized( String catalog,Map clsMap,int queryType) throws Exception { return true; }
	/**
	 * Logs out the stored login rather than the given session id. Only a zero result from the
	 * state's logout clears the state, so a failed logout can be retried.
	 */
	public boolean logout(String sessionId,String miscXmlArgu) throws Exception
	{
		if( null == lgnState ) return false;
		boolean ok = 0 == lgnState.logout();
		if( ok ) { lgnState = null; this.sessionId = null; }
		return ok;
	}

	/** grp */
	public int grpOprAdd(groupMgrBase grpData)
	{
		// Sends the record's toString XML to the group client. Without a prior login gopr is null,
		// the exception is caught and -1 is returned.
		try
		{
			return gopr.newInfo(grpData.toString(),false);
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return -1;
	}

	public Map grpOprQuery(samInfoBase cnt)
	{
		// The TreeMap copy keeps results sorted by key. The error code is set to 0 first and to -1
		// on failure, so getErrorCode can tell an empty result from a failed call.
		Map resultsMap = new java.util.TreeMap();
		try
		{
			setErrorCode(0);
			resultsMap.putAll(gopr.getInfos(lgnState.id,cnt.toString()));
		}
		catch(Exception exp)
		{
			setErrorCode(-1);
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return resultsMap;
	}

	public int grpOprUpdate(String  grpName, groupMgrBase updateData)
	{
		try
		{
			// grpName is not used; the target comes only from the XML of updateData.
			return gopr.updateInfo(updateData.toString(),false,false);
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return -1;
	}

	public int grpOprDelete(String grpData)
	{
		try
		{
			// Maps the client's boolean to 0 or -1, the same -1 that a thrown exception produces.
			return true==gopr.deleteInfo(lgnState.id,grpData)?0:-1;
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return -1;
	}

	/** Account */
	public int acntOprAdd(accountMgrBase usrData)
	{
		// The account add, update, delete and query methods follow the group versions, using the
		// user client; usrName in update is not used.
		try
		{
			return uopr.newInfo(usrData.toString(),false);
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return -1;
	}
	public int acntOprUpdate(String  usrName, accountMgrBase usrData)
	{
		try
		{
			return uopr.updateInfo(usrData.toString(),false,false);
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return -1;
	}
	public int acntOprDelete(String accountName)
	{
		try
		{
			int retv = true==uopr.deleteInfo(lgnState.id,accountName)?0:-1;
			return retv;
		}
		catch(Exception exp)
		{
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return -1;
	}
	public Map acntOprQuery(samInfoBase cnt)
	{
		Map resultsMap = new java.util.TreeMap();
		try
		{
			setErrorCode(0);
			resultsMap.putAll(uopr.getInfos(lgnState.id,cnt.toString()));
		}
		catch(Exception exp)
		{
			setErrorCode(-1);
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return resultsMap;
	}

	/** Properties */
	public int propertiesOprAdd(samInfoBase keyData) { return -1; }
	/**
	 * Update and delete, like add above, return -1 without contacting the server.
	 */
	public int propertiesOprUpdate(samInfoBase keyData) { return -1; }
	public int propertiesOprDelete(samInfoBase keyId) { return -1; }
	public Map propertiesOprQuery(samInfoBase cnt)
	{
		Map resultsMap = new java.util.TreeMap();
		try
		{
			setErrorCode(0);
			// The value field of cnt's first grp.id attribute serves as the group id, and the
			// queried info is stored under it. A cnt without that key sets error -1 and returns an
			// empty map; a null answer gives an empty map with error 0.
			String id = cnt.getAttribute(group.icDs_GroupIdLabel,0).value, info = gopr.queryInfo(id);
			if( null != info ) resultsMap.put(id,info);
		}
		catch(Exception exp)
		{
			setErrorCode(-1);
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
			sysPrint.debugPrint(exp,5);
		}
		return resultsMap;
	}

	public String getAlias() { return "com.jaldera.framework.provider.crypto.util.cert."; }

	/** providerIntf */
	public void onConstructMethod(String argXml) {}
	public void addArgu( String argName,Object obj) {}
	public boolean hasMethod(String mthName) throws methodNotFund { return false; }

	/** misc */
	int errCode = 0;
	public void setErrorCode(int code) { errCode = code; }
	public int getErrorCode() { return errCode; }
	public String getErrorMessageByCode(int code,int country_code) { return ""; }
	public String getErrorMessage(int country_code) { return getErrorMessageByCode(getErrorCode(),country_code); }
	public String getErrorMessage() { return getErrorMessageByCode(getErrorCode(),-1); }

	/** run function */
	public Object run( String funName,String argXml) { return null; }

	/**
	 * argMap is reached through providerIntf's name, so it is a static field shared by every
	 * instance.
	 */
	public void setArgu(String argName,Object argVal) { providerIntf.argMap.put(argName,argVal); }
	public Object getArgu( String argName) { return providerIntf.argMap.get(argName); }

	/** ds */
	public int getSize() { return -1; }
}
