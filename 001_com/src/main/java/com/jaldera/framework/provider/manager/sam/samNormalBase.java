/*
 * Gives samInfoBase implementations defaults, so subclasses override only what they support. Login
 * and session calls throw an Exception reading not support, group, account and key operations
 * return -1 or null, and attribute calls do nothing or return null. Arguments go to argMap, a
 * static field reached through the providerIntf type, so one map is shared by every instance. The
 * error code is kept per instance.
 */
package com.jaldera.framework.provider.manager.sam;

import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.wsm.intf.AuthentUsrInfor;

import java.util.Collection;
import java.util.Map;

public abstract class samNormalBase implements samInfoBase {
	public String getAlias() {
		// Returns a fixed string, the same one samKey returns.
		return "com.jaldera.framework.provider.crypto.util.cert.";
	}

	public void onConstructMethod(String argXml) {
	}

	public void addArgu(String argName, Object obj) {
	}

	public boolean hasMethod(String mthName) throws methodNotFund {
		// Reports no method for any name and never throws methodNotFund.
		return false;
	}

	/**
	 * Per-instance code, 0 until setErrorCode is called.
	 */
	int errCode = 0;

	public void setErrorCode(int code) {
		errCode = code;
	}

	public int getErrorCode() {
		return errCode;
	}

	public String getErrorMessageByCode(int code, int country_code) {
		return "";
	}

	public String getErrorMessage(int country_code) {
		return getErrorMessageByCode(getErrorCode(), country_code);
	}

	public String getErrorMessage() {
		// Uses -1 as the country code, and getErrorMessageByCode yields an empty string, so both
		// overloads return an empty string unless a subclass overrides it.
		return getErrorMessageByCode(getErrorCode(), -1);
	}

	public Object run(String funName, String argXml) {
		return null;
	}

	public void setArgu(String argName, Object argVal) {
		// The map is static, so a value set through one instance can be read through any other,
		// and a later value under the same name is what getArgu then sees.
		providerIntf.argMap.put(argName, argVal);
	}

	public Object getArgu(String argName) {
		return providerIntf.argMap.get(argName);
	}

	public int getSize() {
		// Returns -1 as a fixed size.
		return -1;
	}

	// the rest of samInfoBase, for the subclasses that don't support it
	public Object run( String funName,Map args) { return null; }

	/**
	 * Attribute lookups return null without throwing attributeNotFound.
	 */
	public Map getAttributesCollection() { return null; }
	public Collection getAttributes(String label) throws samInfoBase.attributeNotFound { return null; }
	public attribute getAttribute( String label,int idx) throws samInfoBase.attributeNotFound { return null; }
	public void putAttribute( String label,String arg,int type,String value) {}
	/**
	 * These are empty here, unlike samKey, where they route to putAttribute.
	 */
	public void putQueryAttribute( String arg,String value) {}
	public void putRetrieveAttribute( String arg,String variableName) {}

	/**
	 * Each login, session, authorization and logout call throws an Exception reading not support.
	 */
	public String login(AuthentUsrInfor authUsr,String miscXmlArgu) throws Exception { throw new Exception("not support"); }
	public String login(String account,String password,String miscXmlArgu) throws Exception { throw new Exception("not support"); }
	public String getSessionId() throws Exception { throw new Exception("not support"); }
	public String getSessionId(String accountName) throws Exception { throw new Exception("not support"); }
	public String getAuthorizedString( String catalog,String itemName,int queryType) throws Exception { throw new Exception("not support"); }
	public boolean checkAuthorized( String catalog,Map clsMap,int queryType) throws Exception { throw new Exception("not support"); }
	public boolean logout(String account,String miscXmlArgu) throws Exception { throw new Exception("not support"); }

	/**
	 * The int operations return -1 and the query operations return null.
	 */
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
