/*
 * Binds a page's servlet config, request, response and session, and resolves named page arguments
 * from request parameters first and session attributes second. A value that arrives in the request
 * is written back into the session, so later requests that omit it still find it. The constructor
 * calls initArgu to record the servlet objects and drop stale session copies of submitted names.
 * It then wraps the session in sessionValues, removes the "__mth_" entries named by parameters,
 * and calls initialize to load the string and int arguments the parent class declares. Session
 * names accepted by mustHave are kept by most clearing steps.
 */
package com.beldevio.mithra.omni.jsp.op;

import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.omni.op.uniParameterCmp;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.systemFlag;
import com.beldevio.mithra.utilities.ObjectOpr.objUtils;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class arguOperator extends uniParameter {

  /**
   * Set by FetchAllValues to true when the parent declares at least one string or int argument
   * name, and false otherwise.
   */
  boolean fetchAllFlag = false;
  /**
   * Static, so one set is shared by every instance; it is filled once by the static block, and
   * mustHave reads it to decide which session names are reserved.
   */
  public  static HashSet nameSet = new HashSet();
  ServletConfig pgConfig = null;
  ServletContext pgApplication = null;
  HttpSession pgSession = null;
  HttpServletRequest pgRequest = null;
  HttpServletResponse pgResponse = null;
  pageOperator pgop = null;
  /**
   * Names of the current request's parameters, refilled by initArgu; getPageValue uses it to
   * choose between the request value and the saved session value.
   */
  protected HashSet requestSet = new HashSet();
  sessionValues sValues = null;

  static {
	    nameSet.add("$mithra$_uid");
	    nameSet.add("$mithra$_modTit");
	    nameSet.add("$mithra$_modCode");
	    nameSet.add("$mithra$_funName");
	    nameSet.add("$mithra$_menuHTML");
	    nameSet.add("$mithra$_innerADO");
	    nameSet.add("$mithra$_pidString");
	    nameSet.add("$mithra$_defaultFont");
	    nameSet.add("$mithra$_userTblRID");
	    nameSet.add("$mithra$_placeID");
	    nameSet.add("$mithra$_usrString");
	    nameSet.add("$mithra$_dateString");
	    nameSet.add("$mithra$_userName");
	    nameSet.add("$mithra$_loginTime");
	  }
  /**
   * Operator Class of page. Binds the request, response and session,
   * drops the "__mth_" session values named by the request parameters
   * and fetches all argument values.
   */
  public arguOperator(pageOperator _pgop,HttpServletRequest request, HttpServletResponse response) {
      pgop = _pgop;

      // Must come before the sessionValues wrapper is built, because that wrapper captures the
      // session that initArgu stores in pgSession.
      initArgu(pgop.getServConfig(),request, response);
      sValues = new sessionValues(this);

      try {
        Enumeration parameterNames = request.getParameterNames();
        Object[] paramNames = objUtils.enum2ObjAry(parameterNames);
        Object  obj = null;
        String name = null;

        for(int i = 0; i < paramNames.length; i++){
          try {
            obj = paramNames[i];
            if(obj instanceof String){
              name = (String) obj;
              // Only parameter names with the "__mth_" prefix have their session copy removed
              // here; other names were already handled in initArgu.
              if(true == name.startsWith("__mth_")){
                removeSessionValue(name);
              }
            }
          } catch(Exception exp){
            exp.printStackTrace();
          }
        }
      } catch(Exception exp){
        mthSysMsg.addExceptionNotifyMessage(exp);
      }
      // Runs last so that argument values are read after the session cleanup above.
      initialize();
  }

  /**
   * For each declared string name, resolves prefix plus name through getPageValue and stores the
   * result; int names are resolved the same way and then converted by uniParameterCmp.toInteger.
   */
  public void FetchAllValues(){
    String[] strNames  = this.getStringNames();
    String[] intNames = this.getIntNames();
    String name = null;

    for(int i = 0; i < strNames.length; i++){
      name = strNames[i];
      this.setStrArgu(name, __getPageValue(name));
    }

    for(int i = 0; i < intNames.length; i++){
      name = intNames[i];
      this.setIntArgu(name, uniParameterCmp.toInteger(__getPageValue(name)));
    }

    if(strNames.length <= 0 && intNames.length <= 0){
       fetchAllFlag = false;
    } else {
       fetchAllFlag = true;
    }
  }

  /**
   * The key is getPrefixString() plus name; for prefix "p1_" and name "id", "p1_id" is both the
   * request parameter read and the session key written, since no session prefix is added.
   */
  protected String __getPageValue(String name){
    return this.getPageValue(new StringBuffer().append(getPrefixString()).append(name).toString());
  }

  /**
   * Removes every session attribute that mustHave does not protect; names are collected first and
   * removed afterwards, so the enumeration is not changed while it is being walked.
   */
  public void clearAllSessionValues() {
      Enumeration sessionEnum = this.getSessionValues();
      Vector removeVtr = new Vector();

      String name = null;
      while(true == sessionEnum.hasMoreElements()){
        name = (String) sessionEnum.nextElement();
        if(false == mustHave(name)) removeVtr.add(name);
      }

      for(int i = 0; i < removeVtr.size(); i++){
        this.removeSessionValue((String) removeVtr.get(i));
      }
  }

  /**
   * Keeps a protected name only if it does not also match haveDeleted; for example
   * "$mithra$_x_mth_fld" is protected by its prefix but is still removed because it ends with
   * "_mth_fld".
   */
  public void clearSessionValues(){
      Enumeration sessionEnum = this.getSessionValues();
      Vector removeVtr = new Vector();
      String name = null;

      while(true == sessionEnum.hasMoreElements()){
        name = (String) sessionEnum.nextElement();
        if(true == mustHave(name) && false == haveDeleted(name)){
          continue;
        }

        removeVtr.add(name);
      }

      for(int i = 0; i < removeVtr.size(); i++){
        this.removeSessionValue((String) removeVtr.get(i));
      }
  }

  /**
   * Matches the same four patterns as haveDeleted, but sets each match to an empty string instead
   * of removing it. A later getPageValue then finds a non-null value and returns "" rather than
   * storing its default.
   */
  public void clearTableSettingSessionValues(){
    try {
      Enumeration attEnum = this.getSessionValues();
      String psname = null;
      Object obj = null;

      while(true == attEnum.hasMoreElements()){
        obj    = attEnum.nextElement();

        if(obj instanceof String){
          psname = (String) obj;
          if(null == psname){
            continue;
          }

          if(true == psname.startsWith("__mth_") ||
             true == psname.startsWith(new StringBuffer().append(this.getPrefixString()).append("__mth_").toString()) ||
             true == psname.endsWith("_mth_fld") ||
             true == psname.endsWith(new StringBuffer().append(this.getPrefixString()).append("_mth_fld").toString())){
            setSession(psname, "");
          }
        }
      }
    
    } catch(Exception exp){
      mthSysMsg.addExceptionNotifyMessage(exp);
    }
  }

  /**
   * Returns true when the parameter is present with at least one value, even an empty one: "?a="
   * gives the values [""] and so true.
   */
  public boolean existInRequest(String parVal){
      String val = "";

      if(null == pgRequest){
        return false;
      }

      boolean existFlag = false;
      try {
    	  String[] vals = pgRequest.getParameterValues(parVal);
    	  if(null != vals && vals.length > 0){
    		  existFlag = true; 
    	  } else {
    		  existFlag = false;
    	  }
      } catch(Exception exp){
    	  mthSysMsg.addExceptionNotifyMessage(exp);
      }

      return existFlag;
  }

  public boolean existSession(){
    return sValues.existSession();
  }

  public ServletContext getApplication(){
    return pgApplication;
  }

   /**
    * Returns the config value
    */
  public ServletConfig getConfig(){
    return pgConfig;
  }

  /**
   * Reads the "emptySessionFlag" parameter, trimmed and compared case-insensitively, so " TRUE "
   * gives true; a missing or blank parameter gives false.
   */
  public boolean getEmptySessionFlag(){
    if(null == getRequest()){
      return false;
    }

    String esFlag = getRequest().getParameter("emptySessionFlag");
    boolean emptyFlag = false;

    if(null != esFlag && esFlag.trim().length() > 0){
      emptyFlag = esFlag.trim().toLowerCase().equals("true");
    }

    return emptyFlag;
  }

  /**
   * An empty or non-numeric page value fails Integer.parseInt, which reports a notify message, and
   * the method returns 0.
   */
  public int getIntPageValue(String arg){
    String str = this.getPageValue(arg);
    int val = 0;
    try {
      val = Integer.parseInt(str);
    } catch(Exception exp){
      mthSysMsg.addExceptionNotifyMessage(exp);
    }
    return val;
  }

  /**
   * Defers to the parent when the parent reports area 1 for the name or holds a string argument
   * under it; otherwise it converts the page value, and the val default is not used on that path.
   */
  public int getIntValue(String name, int val){
    boolean conFlag = this.containStringArgu(name);

    int intv = 0;
    if(1 == super.getArea(name) ||
       true == conFlag){
      intv = super.getIntValue(name, val);
    } else {
      String fstr = __getPageValue(name);
      intv = uniParameterCmp.toInteger(fstr);
    }

    return intv;
  }

      /**
    * 獲取整數傳遞參數並且如果出錯會傳回
    * 指定的內定值
    *
    * @param request HttpServletRequest HTTP 傳遞物件
   * HTTP 請求
    * @param name String 參數變數
    * @param defVal int 內定值
    * @return int 整數值
    */
  public int getIntegerAgrument(HttpServletRequest request, String name, int defVal) throws Exception {
      // The value comes from the bound pgRequest through getStringAgrument, not from the request
      // argument; a parse failure returns defVal, so "abc" with defVal 5 gives 5.
      String  str  = getStringAgrument(request, name);
      int  retv = defVal;

      try {
         retv = Integer.parseInt(str);
      } catch(Exception exp){
         mthSysMsg.addExceptionNotifyMessage(exp);
      }

      return retv;
  }

  public pageOperator getPageOperator(){
    return pgop;
  }

  public String getPageValue(String arg) {
    return getPageValue("", arg, "");
  }

  public String getPageValue(String arg, String val) {
    return getPageValue("", arg, val);
  }

  /**
   * With no request or session this returns "". A name submitted in this request has its value,
   * with blanks turned into "", stored under sesPrefix plus name and returned, so a blank
   * submission clears a saved value. Otherwise the stored value is returned, or defValue when none
   * is stored, and defValue is then saved too. For example, ?id=7 stores "7"; a later request
   * without id returns "7".
   */
  public String getPageValue(String sesPrefix, String parVal, String defValue) {
      String  val = "";

      if(null == pgRequest || false == existSession()) {
        return val;
      }

      // The check uses the bare parameter name, while the session key also carries sesPrefix.
      if(true == requestSet.contains(parVal)){
        val = getRequest(parVal);

        if(null == val || val.trim().length() <= 0){
          val = "";
        }

        try {
          setSession(new StringBuffer().append(sesPrefix).append(parVal).toString(), val);
        } catch(Exception exp){
          mthSysMsg.addExceptionNotifyMessage(exp);
        }
     } else {
        val = "";

        Object obj = null;
        if(null == (obj = getSessionStr(new StringBuffer().append(sesPrefix).append(parVal).toString()))){
          setSession(new StringBuffer().append(sesPrefix).append(parVal).toString(), defValue);
          val = defValue;
        } else {
          val = (String) obj;
        }
     }

      return val;
  }

    /**
    * 取出 Request 參數值
    *
    * @param parVal String 參數名稱
    * @return 傳回參數值, 沒有時傳回空字串
    */
  public String getRequest(String parVal){
      String val = "";

      if(null == pgRequest){
        return val;
      }

      try {
        // The encoding is changed only when the configured set is big5, so the ternary always
        // yields "BIG5" here. Under the servlet API it must be set before parameters are first
        // read to have effect.
        if(true == (systemFlag.getCharacterSet().equalsIgnoreCase("big5"))){
          pgRequest.setCharacterEncoding((systemFlag.getCharacterSet().equalsIgnoreCase("big5")) ? "BIG5" : "Cp1252");
        }
      } catch(Exception exp){
        exp.printStackTrace(System.err);
      }

      // getParameter gives the first value; the non-big5 branch below may replace it with the last
      // one.
      val = pgRequest.getParameter(parVal);
      Locale loc  = Locale.getDefault();
      String lang = loc.toString();

      // A null or blank parameter becomes "", so this method never returns null.
      if(null != val && val.trim().length() > 0){
        if(true == systemFlag.getCharacterSet().equalsIgnoreCase("big5")){
          val = opString.big5Str2JavaStr(val);
        } else {
          // with repeated parameters the last value wins
          String[] vals = pgRequest.getParameterValues(parVal);
          // With "?a=1&a=2" the values are ["1","2"] and "2" is returned; a single value is kept
          // as read.
          if(vals.length > 1){
            String _val = vals[vals.length - 1];
            if(null != _val){
              val = _val;
            }
          }
        }
      } else {
        val = "";
      }

      return val;
  }

    /**
    * 取出的其表格 Request 物件
    *
    * @return 傳回物件表格 HttpServletRequest
    */
  public HttpServletRequest getRequest(){
    return pgRequest;
  }

    /**
    * 取出回應物件
    *
    * @return 傳回回應物件 HttpServletResponse
    */
  public HttpServletResponse getResponse(){
    return pgResponse;
  }

    /**
    * 取出的其表格 Session 物件
    *
    * return 傳回物件表格 HttpSession
    */
    public HttpSession getSession(){
        return pgSession;
    }

  public Object getSessionObj(String par){
    return sValues.getSessionObj(par);
  }

  public String getSessionProcString(String par){
    return sValues.getSessionProcString(par);
  }

  public String getSessionStr(String par){
    return (String) getSessionObj(par);
  }
  /**
    * 取回所有的 Session 變數
    *
    * @return 傳回 Session 變數名稱的 Enumeration
    */
  public Enumeration getSessionValues(){
    return sValues.getSessionValues();
  }

  /**
   * Mirrors getIntValue: the page value is used when the area is not 1 and no string argument
   * exists, otherwise the parent's value; a null result becomes "".
   */
  public String getStrValue(String name, String defVal){
    boolean conFlag = this.containStringArgu(name);
    String str = "";

    if(1 != super.getArea(name) &&
       false == conFlag){
      String fstr = __getPageValue(name);
      if(null != fstr){
        str = fstr;
      }
    } else {
      str = super.getStrValue(name, defVal);
    }

    return (null == str) ? "" : str;
  }


      /**
    * 獲取 String 傳遞參數
    *
    * @param request HttpServletRequest HTTP 傳遞物件
    *                HTTP 請求
    * @param name    String 參數變數
    * @return        String 字元變數
    */
  public String getStringAgrument(HttpServletRequest request, String name) throws Exception {
      String str = getRequest(name);
      // The value from getRequest is URL-decoded through opString.urlDecode before it is returned.
      return (null == str) ? "" : opString.urlDecode(str);
  }

  /**
   * True for names with the "__mth_" or prefix+"__mth_" start, or the "_mth_fld" or
   * prefix+"_mth_fld" end; clearSessionValues uses this to remove even protected names.
   */
  public boolean haveDeleted(String name){
    return true == name.startsWith("__mth_") ||
           true == name.startsWith(new StringBuffer().append(this.getPrefixString()).append("__mth_").toString()) ||
           true == name.endsWith("_mth_fld") ||
           true == name.endsWith(new StringBuffer().append(this.getPrefixString()).append("_mth_fld").toString());
  }

  /**
   * 初始化 HTTP 傳遞資料物件, 如果要作相關設定應該
   * 先將指標指到 Request 或 Response 表格下
   *
   * @param srvConfig  設定物件表格 ServletConfig
   * @param request    Request 傳遞物件表格
   * @param response   Response 傳遞物件表格
   */
  public void initArgu(ServletConfig srvConfig, HttpServletRequest request, HttpServletResponse response){
    pgConfig      = srvConfig;
    pgApplication = srvConfig.getServletContext();
    pgSession      = request.getSession();
    pgRequest     = request;
    pgResponse     = response;

    try  {
      requestSet.clear();
      String name = null;
      Enumeration parameterNames = pgRequest.getParameterNames();

      while(parameterNames.hasMoreElements()) {
        name  = (String) parameterNames.nextElement();
        if(false == mustHave(name)){
          try {
            pgSession.removeAttribute(name);
          } catch(Exception exp){}
        }
        requestSet.add(name);
      }
    } catch(Exception exp){
      mthSysMsg.addExceptionNotifyMessage(exp);
    }
  }

  /**
   * Blanks the table-setting entries and then reloads the arguments; initialize calls
   * FetchAllValues once more afterwards, so with the flag set the values are fetched twice.
   */
  public void initSessionValues(){
    clearTableSettingSessionValues();
    FetchAllValues();
  }

  public void initialize(){

    boolean emptyFlag = getEmptySessionFlag();
    if(true == emptyFlag){
      initSessionValues();
    }

    FetchAllValues();
  }

  /**
   * Protects a name that is in nameSet, starts with "$mithra$_", or contains "apache." or
   * "javax."; for example "org.apache.x" is protected even though it is not in nameSet.
   */
  public boolean mustHave(String name){
    return nameSet.contains(name) || 
           name.startsWith("$mithra$_") ||
           name.indexOf("apache.") >= 0 ||
           name.indexOf("javax.") >= 0;
  }

  public void removeSessionValue(String par){
    sValues.removeSessionValue(par);
  }
  /**
   * 設定 Session 變數
   *
   * @param par String 參數
   * @param val Object 物件值
   */
  public void setSession(String par, Object val){
    sValues.setSession(par, val);
  }

  /**
   * Holds the session that the owner had when the wrapper was built. Only existSession and
   * getSessionProcString check for a missing session; the other methods assume one exists, and
   * getPageValue calls existSession before reaching them.
   */
  static class sessionValues {
      arguOperator argu = null;
      HttpSession sessObj = null;

      public sessionValues(arguOperator _argu){
        argu = _argu;
          sessObj  = argu.getSession();
      }

      public boolean existSession(){
          return null != sessObj;
      }

      public Object getSessionObj(String par) {
          return sessObj.getAttribute(par);
      }

      public String getSessionProcString(String parVal) {
        String val = "";

        if(false == existSession()) {
            return val;
        }

        val = (String) sessObj.getAttribute(parVal);

        return val;
      }

      public String getSessionStr(String par){
          return (String) sessObj.getAttribute(par);
      }

      public Enumeration getSessionValues() {
          return sessObj.getAttributeNames();
      }

      public void removeSessionValue(String par) {
          sessObj.removeAttribute(par);
      }

      /**
       * Removes each attribute whose name starts with prefix; names without it are skipped.
       */
      public void removeValues(String prefix) {
          Enumeration sessionEnum = getSessionValues();

          String name = null;
          while(true == sessionEnum.hasMoreElements()){

            name = (String) sessionEnum.nextElement();
            if(false == name.startsWith(prefix)){
              continue;
            }

            removeSessionValue(name);
          }
      }

      public void setSession(String par, Object val) {
          sessObj.setAttribute(par, val);
      }
  }

}
