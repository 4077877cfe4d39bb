/*
 * Holds one key record (id, name and description) together with an attribute manager, and converts
 * it from and to an XML userInfo document. xmlParse fills keyId, keyName and desp from the info
 * element and hands the settingGroups element to the attribute manager. toString writes those same
 * three fields back under info and splices in the attribute manager's own text. The class also
 * carries empty-string user fields, an error code and a named argument store, while its login,
 * group, account and key operations are stubs that throw or return -1 or null.
 */
package com.jaldera.framework.provider.manager.sam;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.wsm.intf.AuthentUsrInfor;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

public class samKey extends propertiesMgrBase {
	/**
	 * These three fields are the only ones that xmlParse fills and toString writes, and they start
	 * as null, unlike the empty-string fields further down.
	 */
	String keyId;
	String keyName;
	String desp;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String value) {
		keyId = value;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String value) {
		keyName = value;
	}

	public String getDescription() {
		return desp;
	}

	public void setDescription(String value) {
		desp = value;
	}

	/**
	 * getAttributeManager returns this same instance, so settings parsed into it or changed
	 * through the getter are what toString prints. The field is public and can be replaced.
	 */
	public samAttribManagerBase attMngr = new attributeManager();

	public samAttribManagerBase getAttributeManager() {
		return attMngr;
	}

	public int xmlParse(InputStream ins) {
		// size is never changed, so xmlParse returns -1 whether parsing succeeds or fails.
		int size = -1;
		try {
			xmlWrapper xwo = new xmlWrapper(ins);
			// The reads run in order and stop at the first exception, so if the Name read throws,
			// keyId is already updated while keyName and desp keep their old values.
			keyId = xwo.getSon("info/IID").getTextTrim();
			keyName = xwo.getSon("info/Name").getTextTrim();
			// The description is read from the titleClass element into desp; the separate
			// titleClass field is left untouched.
			desp = xwo.getSon("info/titleClass").getTextTrim();
			// The attribute settings are parsed only after all three info fields have been read.
			attMngr.parseXml(xwo.getSon("settingGroups"));
		} catch (Exception exp) {
			// The exception is printed to the debug output and swallowed; nothing reaches the
			// caller.
			sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
			sysPrint.debugPrint(exp, 5);
		}
		return size;
	}

	/**
	 * Values are escaped as group does, so a null field prints as the text null, and updateDate is
	 * always written empty.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" <userInfo>\n");
		sb.append("  <info>\n");
		sb.append("     <updateDate></updateDate>\n");
		sb.append("     <IID>" + group.xmlText(keyId) + "</IID>\n");
		sb.append("     <Name>" + group.xmlText(keyName) + "</Name>\n");
		sb.append("     <titleClass>" + group.xmlText(desp) + "</titleClass>\n");
		sb.append("  </info>\n");
		// Whatever the attribute manager prints is placed between info and authenticatedHead.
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

	public String getAlias() {
		return "com.jaldera.framework.provider.crypto.util.cert.";
	}

	public void onConstructMethod(String argXml) {
	}

	/**
	 * The arguments are ignored here; setArgu is the method that stores a value.
	 */
	public void addArgu(String argName, Object obj) {
	}

	/**
	 * Returns false for every name and never throws methodNotFund.
	 */
	public boolean hasMethod(String mthName) throws methodNotFund {
		return false;
	}

	/**
	 * Defaults to 0 until setErrorCode is called.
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
		// Passes -1 as the country code, and getErrorMessageByCode returns an empty string for any
		// input.
		return getErrorMessageByCode(getErrorCode(), -1);
	}

	public Object run(String funName, String argXml) {
		return null;
	}

	public void setArgu(String argName, Object argVal) {
		// getArgu returns whatever setArgu stored in argMap under the same name.
		argMap.put(argName, argVal);
	}

	public Object getArgu(String argName) {
		return argMap.get(argName);
	}

	public int getSize() {
		return -1;
	}

	/**
	 * These start as empty strings, so their getters return an empty string rather than null until
	 * set.
	 */
	String uid = "";
	String belongGroup = "";

	public void setUserId(String uid) {
		this.uid = uid;
	}

	public String getUserId() {
		return uid;
	}

	public String getBelongGroup() {
		return belongGroup;
	}

	public void setBelongGroup(String grp) {
		belongGroup = grp;
	}

	public Object run(String funName, Map args) {
		return null;
	}

	String title = "";
	String name = "";
	String titleClass = "";
	String email = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleClass() {
		return titleClass;
	}

	public void setTitleClass(String value) {
		titleClass = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEMail() {
		return email;
	}

	public void setEMail(String value) {
		email = value;
	}

	//
	// Attributes operations
	//
	public Map getAttributesCollection() {
		// The attribute queries return null and never throw attributeNotFound.
		return null;
	}

	public Collection getAttributes(String label) throws samInfoBase.attributeNotFound {
		return null;
	}

	public attribute getAttribute(String label, int idx) throws samInfoBase.attributeNotFound {
		return null;
	}

	/**
	 * Does nothing, so no attribute is kept.
	 */
	public void putAttribute(String label, String arg, int type, String value) {
	}

	//
	// user operations
	//
	public String login(AuthentUsrInfor authUsr, String miscXmlArgu) throws Exception {
		// Every user operation below throws an Exception with the text not support, so callers
		// must catch it.
		throw new Exception("not support");
	}

	public String login(String uname, String password, String miscXmlArgu) throws Exception {
		throw new Exception("not support");
	}

	public String getSessionId() throws Exception {
		throw new Exception("not support");
	}

	public String getSessionId(String intfStr) throws Exception {
		throw new Exception("not support");
	}

	public String getAuthorizedString(String catalog, String itemName, int queryType) throws Exception {
		throw new Exception("not support");
	}

	public boolean checkAuthorized(String catalog, Map clsMap, int queryType) throws Exception {
		throw new Exception("not support");
	}

	public boolean logout(String session_id, String miscXmlArgu) throws Exception {
		throw new Exception("not support");
	}

	//
	// group operations
	//
	public int grpOprAdd(groupMgrBase grpData) {
		// Each group, account and key operation returns -1 in its int form and null in its query
		// form.
		return -1;
	}

	public int grpOprUpdate(String grpId, groupMgrBase updateData) {
		return -1;
	}

	public int grpOprDelete(String grpId) {
		return -1;
	}

	public Map grpOprQuery(samInfoBase cnt) {
		return null;
	}

	//
	// account operations
	//
	public int acntOprAdd(accountMgrBase usrData) {
		return -1;
	}

	public int acntOprUpdate(String usrName, accountMgrBase usrData) {
		return -1;
	}

	public int acntOprDelete(String usrName) {
		return -1;
	}

	public Map acntOprQuery(samInfoBase srv) {
		return null;
	}

	//
	// key operations
	//
	public int propertiesOprAdd(samInfoBase keyData) {
		return -1;
	}

	public int propertiesOprUpdate(samInfoBase keyData) {
		return -1;
	}

	public int propertiesOprDelete(samInfoBase keyData) {
		return -1;
	}

	public Map propertiesOprQuery(samInfoBase srv) {
		return null;
	}

	// interfaces used for queryable intf

	public void putQueryAttribute(String arg, String value) {
		// Both put methods route to putAttribute under the label grp.id, with type 1 for a query
		// and type 2 for a retrieve. Because putAttribute is empty here, neither has any effect
		// unless it is overridden.
		putAttribute("grp.id", arg, 1, value);
	}

	public void putRetrieveAttribute(String arg, String variableName) {
		putAttribute("grp.id", arg, 2, variableName);
	}
}
