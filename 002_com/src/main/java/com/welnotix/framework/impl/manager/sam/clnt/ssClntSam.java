/*
 * Implements the SAM provider contract with fixed answers instead of real account handling. The
 * two log methods print through sysPrint, and addArgu forwards to the base class.
 * getSessionId(String) echoes its input, while every other method ignores its arguments and
 * returns a constant, an empty string, 0 or null.
 */
package com.welnotix.framework.impl.manager.sam.clnt;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.framework.provider.manager.sam.accountMgrBase;
import com.jaldera.framework.provider.manager.sam.groupMgrBase;
import com.jaldera.framework.provider.manager.sam.samInfoBase;
import com.jaldera.wsm.intf.AuthentUsrInfor;
import com.welnotix.framework.provider.manager.sam.samManrProviderBase;

import java.util.Map;

public class ssClntSam extends samManrProviderBase
{

	public void onConstructMethod(String argXml) {
	}

	public void setArgu(String argName, Object argVal) {
	}

	public void log (String info) throws Exception
	{
		sysPrint.debugPrintln(info);
	}
	public void log(String info,int code) throws Exception
	{
		// The level goes in front of the text, so code 3 with info "ready" prints "level:3 ready".
		sysPrint.debugPrintln("level:"+code+" "+info);
	}

	public Object getArg(String argName) {
		return null;
	}

	/**
	 * Every name is accepted, so this provider never throws methodNotFund.
	 */
	public boolean hasMethod (String mthName) throws methodNotFund {
		return true;
	}

	public String getAlias() {
		return "twca.echeck";
	}

	public void addArgu(String argName, Object obj)
	{
		super.addArgu(argName, obj);
	}

	public Object run(String funName, String argXml) {
		return null;
	}

	public Object getArgu(String argName) {
		return null;
	}

  /**
   * Gives back the same constant for any user, whereas the name-and-password overload below
   * returns null.
   */
  public String login(AuthentUsrInfor authUsr, String miscXmlArgu) throws Exception {
    return "getSessionId";
  }

  public String login(String uname, String password, String miscXmlArgu) throws Exception {
    return null;
  }

  /**
   * The session id is whatever string the caller passed in; the no-argument form below returns an
   * empty string.
   */
  public String getSessionId(String intfStr) throws Exception {
    return intfStr;

  }

  public String getSessionId() throws Exception {
    return "";
  }

  public String getAccount() throws Exception {
    return "";

  }

  public String getAuthorizedString(String catalog, String itemName, int queryType) throws Exception {
    return "auth";
  }

  /**
   * Grants access for any catalog, class map and query type.
   */
  public boolean checkAuthorized(String catalog, Map clsMap, int queryType) throws Exception {
    return true;
  }

  public boolean logout(String session_id, String miscXmlArgu) throws Exception {
    return true;
  }

  /**
   * Group, account and property operations keep no state: adds, updates and deletes return 0 and
   * queries return null, so callers must cope with a null map.
   */
  public int grpOprAdd(groupMgrBase grpData) {
    return 0;
  }


  public int grpOprUpdate(String grpId, groupMgrBase updateData) {
    return 0;
  }

  public int grpOprDelete(String grpId) {
    return 0;
  }

  public Map grpOprQuery(samInfoBase cntr) {
    return null;
  }

  public int acntOprAdd(accountMgrBase usrData) {
    return 0;
  }

  public int acntOprUpdate(String usrName, accountMgrBase usrData) {
    return 0;
  }

  public int acntOprDelete(String usrName) {
    return 0;
  }

  public Map acntOprQuery(samInfoBase srv) {
    return null;
  }

  public int propertiesOprAdd(samInfoBase cnt) {
    return 0;
  }

  public int propertiesOprUpdate(samInfoBase cnt) {
    return 0;
  }

  public int propertiesOprDelete(samInfoBase cnt) {
    return 0;
  }

  public Map propertiesOprQuery(samInfoBase srv) {
    return null;
  }

}
