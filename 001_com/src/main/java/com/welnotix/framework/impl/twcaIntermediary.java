/*
 * Abstract base for a provider that extends intermediary and implements providerIntf. It holds
 * connection settings and declares the user, password and service administration calls that
 * subclasses implement. The servlet URL setters write inherited fields, while asUrl and samoRet
 * are kept here. GetKey1 reads a session id through samo from whatever samoRet holds at the time
 * of the call.
 */
package com.welnotix.framework.impl;

import com.jaldera.framework.impl.intermediary;
import com.jaldera.framework.provider.base.providerIntf;

public abstract class twcaIntermediary extends intermediary implements
    providerIntf
{
  public String getServletUrl()
  {
    return daemonUrl;
  }

  /**
   * Writes only the single URL. The daemonUrls list set by setServletUrls is a separate field that
   * this method leaves unchanged, and getServletUrl never reads the list.
   */
  public void setServletUrl(String url)
  {
    daemonUrl = url;

  }
  
  /**
   *	@param	urls 	url list
   */
  public void setServletUrls(String[] urls)
  {
    daemonUrls = urls;
  }
  
  /**
   * Passes the log message to the superclass unchanged and adds no steps of its own.
   */
  protected void constructedSrv(String sLogMsg) throws Exception
  {
    super.constructedSrv(sLogMsg);
  }

  protected String asUrl = null;

  public String getAsUrl()
  {
    return this.asUrl;
  }

  public void setAsUrl(String url)
  {
    this.asUrl = url;
  }

  /**
   * Starts as an empty string, and nothing in this class assigns it again; GetKey1 parses it on
   * each call.
   */
  protected String samoRet = "";
  protected String admkey1;

  public String getAdmKey1()
  {
    return admkey1;
  }

  /**
   *   @return key1
   *
   */

  public String GetKey1() throws Exception
  {
    // The local admkey1 shadows the field, so the session id is returned but not stored.
    // getAdmKey1 therefore returns only what other code assigns to the field.
    String admkey1 = samo.getSessionId(this.samoRet);

    return admkey1;
  }
  
  /**
   * Each operation returns an int status and may throw; the implementing subclass decides what the
   * returned values mean.
   */
  public abstract int Login(String userId, String password, String certInfo) throws Exception;
  public abstract int Logout(String userId, String sessionId) throws Exception;
  public abstract int CreateUser(String userId, String password, String name, String email, String phone, String role) throws Exception;
  public abstract int ChangeUserPass(String userId, String oldPassword, String newPassword, String confirmPassword) throws Exception;
  public abstract int AdmChangeUserPass(String adminId, String userId, String newPassword, String confirmPassword) throws Exception;
  public abstract int AdmStartService(String adminId, String password, String serviceName) throws Exception;
  public abstract int AdmSuspendService(String adminId, String password, String serviceName) throws Exception;
  public abstract int AdmChangeStartupPass(String adminId, String oldPassword, String newPassword, String confirmPassword) throws Exception;
  public abstract int AdmQueryService(String serviceName) throws Exception;
  public abstract int AdmMoniter(String serviceName) throws Exception;  
}
