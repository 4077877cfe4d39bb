/*
 * Forwards each admin operation to a remote provider by building a URL-encoded form body and
 * posting it through urlPost. The body names the server provider and the method, and carries the
 * method's argument-name list from adMthd followed by the call's own values. Most methods parse
 * the trimmed reply message as an int; queryStatusMsg and queryServices return it as a string.
 * Most then map the reply's return code and operation message onto this object's error state
 * through doProcRetObject. onConstructMethod must run first with XML that holds srvAddr, since
 * every method except queryServices posts to that address.
 */
package com.welnotix.framework.impl.manager.admin.clnt;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.framework.provider.net.urlPost;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.jaldera.wsm.intf.AuthentUsrInfor;
import com.welnotix.framework.impl.manager.admin.adminMethodDefinition;
import com.welnotix.framework.impl.manager.mngrMethodDefinition;
import com.welnotix.framework.provider.manager.server.admin.adminManrProviderBase;

import java.net.URLEncoder;

/**
 * Admin client: each admin method is forwarded through urlPost to the
 * server-side provider configured as "&lt;provName&gt;$srvProvider".
 */
public class ssClntAdmin extends adminManrProviderBase
{
    /**
     * Endpoint passed to urlPost.rpvRun; stays null until onConstructMethod reads it from the
     * construction XML.
     */
    protected String  srvAddr=null;
    /**
     * Filled from the logmsg element of the construction XML.
     */
    protected String  logmsg="";
    /**
     * Server provider name used when gObjsMap has no "<provName>$srvProvider" entry;
     * getDefaultProvName also returns it.
     */
    protected String  defProvid="com.welnotix.ss.manager.crypto.srv.asym.bin.default";

    @Override
    public boolean isStartup() { return false;}
    /**
     * Shared static method table: each forwarding method looks up its own name here to get the
     * argument-name string sent as args, and hasMethod answers from it.
     */
    public final static adminMethodDefinition adMthd = new adminMethodDefinition();

    @Override
    public String getDefaultProvName(){return defProvid; }

    @Override
    public mngrMethodDefinition getMedhodDefObj(){return adMthd;}

    // Maps the remote return code / operation message onto this object's error state.
    public void doProcRetObject(urlPost.retObject ro)
    {
        String  errMsg="未知錯誤";
        // The remote text is used only when it is longer than two characters after trimming; for
        // example " ok " trims to "ok" (length 2), so the fixed success or failure text chosen by
        // retCode is used instead.
        if(null!=ro.oprmsg&&ro.oprmsg.trim().length()>2)
           errMsg=ro.oprmsg;
        else
           errMsg=(0==ro.retCode)?"成功":"失敗";
        // Only retCode 0 counts as success; any other value, such as 7, becomes the error code.
        if(0==ro.retCode)
          this.doSetSuccessfuleInfo();
        else
           setErrorCode(ro.retCode);
        // The message is applied after either branch, so success and failure both carry errMsg.
        setErrorMessageByCode(errMsg , 0);
    }

    @Override
    public void onConstructMethod(String argXml) {
      try {
        // Base construction runs even for empty XML, so the base state exists before the early
        // return below.
        super.onConstructMethod(argXml);
        // Null or blank XML leaves srvAddr null and logmsg empty.
        if(null==argXml || argXml.trim().length()<=0) return;
        xmlWrapper xwo=new xmlWrapper(argXml);
        srvAddr  =xwo.getText("srvAddr") ;
        // The same address is kept locally for rpvRun and also handed to the base class.
        this.setServerUrl( srvAddr);
        logmsg =xwo.getText("logmsg") ;
      }
      catch (Exception exp) { exp.printStackTrace(); }
    }

    @Override
    public int log(String catalog , String argXml) throws Exception
    {
      return 0;
    }

    @Override
    public void log(String info ,int level) throws Exception
    {
      // Prints with a level prefix, e.g. level 2 and "msg" give "level:2 msg".
      sysPrint.debugPrintln("level:"+level+" "+ info);
    }

    @Override
    public void addArgu(String argName , Object obj){
      // Only addArgu reaches the base class; setArgu discards its input and getArg and getArgu
      // return null.
      super.addArgu(argName ,obj);
    }
    @Override
    public void setArgu(String argName , Object obj  ){
    }

    @Override
    public Object getArg(String argName ){
      return null;
    }
    @Override
    public boolean hasMethod( String mthName )throws methodNotFund
    {
        // The answer comes from adMthd's method ids, not from the methods declared in this class.
        return adMthd.hasMethodsId( mthName );
    }
    @Override
    public Object getArgu(String argName ){ return null;}
    @Override
    public String getAlias() { return "twca.echeck"; }

    public String queryStatusMsg(String xmlArgu) throws Exception
    {
      // Falls back to defProvid when the map has no entry for this provider's "$srvProvider" key.
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="queryStatusMsg" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      // Values are URL-encoded as ISO-8859-1 so an "&" or "=" inside a value cannot split fields;
      // "a&b" is sent as "a%26b".
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv , "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth    , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args   , "ISO8859_1"));
      // inti_arg is always sent with an empty value.
      arg.append("&inti_arg=");arg.append("");
      arg.append("&xmlArgu=");    arg.append( URLEncoder.encode( xmlArgu, "ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      // Error state is set from the reply before its message is read.
      this.doProcRetObject(ro);
      // The trimmed reply message is returned as text, with no numeric parsing.
      String  retResult = ro.msg.trim();
      return  retResult;
    }

    /**
     * The auth objects are sent as their toString() text; the reply is read as an int.
     */
    public int doService(AuthentSysInfor authSys,AuthentUsrInfor authUsr,String xmlArgu) throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="queryStatusMsg" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&authSys=");    arg.append( URLEncoder.encode(  authSys.toString() , "ISO8859_1"));
      arg.append("&authUsr=");    arg.append( URLEncoder.encode(  authUsr.toString() , "ISO8859_1"));
      arg.append("&xmlArgu=");    arg.append( URLEncoder.encode( xmlArgu,"ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      // Stays -1 when the reply message is null, blank or not an integer.
      int retResult = -1;
      try  {
         // Trims ro.msg in place, so doProcRetObject later sees the trimmed text.
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           // A non-numeric reply is ignored here; the error state then comes only from
           // doProcRetObject.
           try {   retResult = Integer.parseInt(ro.msg); } catch(Exception exp) { };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      this.doProcRetObject(ro);
      return  retResult;
    }

    /**
     * Same form body as queryStatusMsg, but the trimmed reply is parsed as an int, with -1 when it
     * is missing or not numeric.
     */
    public int queryStatus(String xmlArgu) throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="queryStatus" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&xmlArgu=");    arg.append( URLEncoder.encode( xmlArgu,"ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      int retResult = -1;
      try  {
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           try {   retResult = Integer.parseInt(ro.msg); } catch(Exception exp) { };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      this.doProcRetObject(ro);
      return  retResult;
    }

    public String queryServices(String xmlArgu) throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="queryServices" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&xmlArgu=");    arg.append( URLEncoder.encode( xmlArgu,"ISO8859_1"));
      // Stays null when the reply message is null or blank.
      String retResult=null;
      // HA_rpvRun is given only the body, so the endpoint is chosen inside urlPost rather than
      // from srvAddr.
      urlPost.retObject ro=urlPost.HA_rpvRun(arg.toString());
      try  {
        if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
        {
          try
          {
             // The reply is converted with big5Str2JavaStr before it is returned.
             retResult = opString.big5Str2JavaStr( ro.msg );
             setErrorCode ( ro.retCode );
          } catch(Exception exp)
          {  setErrorCode ( ro.retCode );
             // If conversion throws, the raw message is stored as the error message and null is
             // returned; doProcRetObject below then replaces that message.
             setErrorMessageByCode( ro.msg  , 0);
          };
        }
      }
      catch(Exception exp){exp.printStackTrace(); }
      this.doProcRetObject(ro);
      return retResult;
    }

    public int startService(AuthentSysInfor authSys,AuthentUsrInfor authUsr,String xmlArgu) throws Exception
    {
      // Debug trace at level 8.
      sysPrint.cDebugPrintln("StartService....",8);
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="startService" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&authSys=");    arg.append( URLEncoder.encode(  authSys.toString() , "ISO8859_1"));
      arg.append("&authUsr=");    arg.append( URLEncoder.encode(  authUsr.toString() , "ISO8859_1"));
      arg.append("&xmlArgu=");    arg.append( URLEncoder.encode( xmlArgu,"ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      // Stays -1 only when the reply message is null or blank.
      int retResult = -1;
      try  {
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           try {   retResult = Integer.parseInt(ro.msg); }
           catch(Exception exp)
           {
             // Unlike doService, a non-numeric reply makes the result the return code; e.g. msg
             // "busy" with retCode 5 returns 5, and "busy" is stored as the message until
             // doProcRetObject replaces it with oprmsg or the fixed text.
             setErrorCode ( retResult  = ro.retCode );
             setErrorMessageByCode( ro.msg  , 0);
           };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      this.doProcRetObject(ro);
      return  retResult;
    }

    /**
     * Same request and reply handling as startService, including the auth objects and the
     * non-numeric fallback to retCode.
     */
    public int suspendService(AuthentSysInfor authSys,AuthentUsrInfor authUsr,String xmlArgu) throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="suspendService" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&authSys=");    arg.append( URLEncoder.encode(  authSys.toString() , "ISO8859_1"));
      arg.append("&authUsr=");    arg.append( URLEncoder.encode(  authUsr.toString() , "ISO8859_1"));
      arg.append("&xmlArgu=");    arg.append( URLEncoder.encode( xmlArgu,"ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      int retResult = -1;
      try  {
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           try {   retResult = Integer.parseInt(ro.msg); }
           catch(Exception exp)
           {
             setErrorCode ( retResult  = ro.retCode );
             setErrorMessageByCode( ro.msg  , 0);
           };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      if(0==ro.retCode)
        this.doSetSuccessfuleInfo();
      this.doProcRetObject(ro);
      return  retResult;
    }

    /**
     * Sends the session id, old and new passwords and miscXml as separate form fields, with no
     * xmlArgu.
     */
    public int changeStartupPassword(String session_id,String oldPass,String newPass,String miscXml) throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="changeStartupPassword" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&session_id=");    arg.append( URLEncoder.encode(  session_id , "ISO8859_1"));
      arg.append("&oldPass=");    arg.append( URLEncoder.encode(  oldPass , "ISO8859_1"));
      arg.append("&newPass=");    arg.append( URLEncoder.encode(  newPass , "ISO8859_1"));
      arg.append("&miscXml=");    arg.append( URLEncoder.encode(  miscXml , "ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      // -1 for an empty reply; a non-numeric reply yields ro.retCode instead.
      int retResult = -1;
      try  {
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           try {   retResult = Integer.parseInt(ro.msg); }
           catch(Exception exp)
           {
             setErrorCode ( retResult  = ro.retCode );
             setErrorMessageByCode( ro.msg  , 0);
           };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      if(0==ro.retCode)
        this.doSetSuccessfuleInfo();
      this.doProcRetObject(ro);
      return  retResult;
    }

    /**
     * The target account sAccount takes the place of the old password sent by changeUserPassword.
     */
    public int admChangeUserPassword(String session_id,String sAccount,String newPass,String miscXml)throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="admChangeUserPassword" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&session_id=");    arg.append( URLEncoder.encode(  session_id , "ISO8859_1"));
      arg.append("&sAccount=");   arg.append( URLEncoder.encode(  sAccount, "ISO8859_1"));
      arg.append("&newPass=");    arg.append( URLEncoder.encode(  newPass , "ISO8859_1"));
      arg.append("&miscXml=");    arg.append( URLEncoder.encode(  miscXml , "ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      int retResult = -1;
      try  {
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           try {   retResult = Integer.parseInt(ro.msg); }
           catch(Exception exp)
           {
             setErrorCode ( retResult  = ro.retCode );
             setErrorMessageByCode( ro.msg  , 0);
           };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      this.doProcRetObject(ro);
      return  retResult;
    }

    /**
     * Same fields and reply handling as changeStartupPassword, under the method name
     * changeUserPassword.
     */
    public int changeUserPassword(String session_id,String oldPass,String newPass,String miscXml) throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="changeUserPassword" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&session_id=");    arg.append( URLEncoder.encode(  session_id , "ISO8859_1"));
      arg.append("&oldPass=");    arg.append( URLEncoder.encode(  oldPass , "ISO8859_1"));
      arg.append("&newPass=");    arg.append( URLEncoder.encode(  newPass , "ISO8859_1"));
      arg.append("&miscXml=");    arg.append( URLEncoder.encode(  miscXml , "ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      int retResult = -1;
      try  {
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           try {   retResult = Integer.parseInt(ro.msg); }
           catch(Exception exp)
           {
             setErrorCode ( retResult  = ro.retCode );
             setErrorMessageByCode( ro.msg  , 0);
           };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      this.doProcRetObject(ro);
      return  retResult;
    }

    /**
     * The createUser reply is parsed as an int; a non-numeric reply returns ro.retCode, as in
     * startService.
     */
    public int createUser(String session_id,String keyId,String user,String newPass,String miscArgu) throws Exception
    {
      String srvPrv = gObjsMap.getProperty(this.provName+"$srvProvider" , this.defProvid);
      String mth ="createUser" ,args=adMthd.getMethodOpr(mth).getArgNamesString();
      StringBuffer arg=new StringBuffer();
      arg.append("provider_name=");arg.append( URLEncoder.encode( srvPrv, "ISO8859_1"));
      arg.append("&method=");     arg.append( URLEncoder.encode( mth   , "ISO8859_1"));
      arg.append("&args=");       arg.append( URLEncoder.encode( args  , "ISO8859_1"));
      arg.append("&inti_arg=");arg.append("");
      arg.append("&session_id=");    arg.append( URLEncoder.encode(  session_id , "ISO8859_1"));
      arg.append("&keyId=");      arg.append(URLEncoder.encode( keyId, "ISO8859_1"));
      arg.append("&user="); arg.append( URLEncoder.encode( user    , "ISO8859_1"));
      arg.append("&newPass="); arg.append( URLEncoder.encode( newPass , "ISO8859_1"));
      // miscArgu is sent under the field name miscXml.
      arg.append("&miscXml="); arg.append( URLEncoder.encode( miscArgu,"ISO8859_1"));
      urlPost.retObject  ro=urlPost.rpvRun(srvAddr, arg.toString());
      int retResult = -1;
      try  {
         if(null!=ro.msg && (ro.msg=ro.msg.trim()).length()>0)
         {
           try {
                 retResult = Integer.parseInt(ro.msg);
                 // A numeric reply records the return code and the operation message, the latter
                 // with -1 as the second argument rather than 0.
                 setErrorCode ( ro.retCode );
                 setErrorMessageByCode( ro.oprmsg  , -1);
           }
           catch(Exception exp)
           {
             setErrorCode ( retResult  = ro.retCode );
             // A non-numeric reply returns ro.retCode and keeps the raw reply as the error
             // message.
             setErrorMessageByCode( ro.msg  , 0);
           };
         }
      }
      catch(Exception exp)
      {exp.printStackTrace(); }
      // doProcRetObject is not called here, so the error state set above stays, with success info
      // added only when retCode is 0.
      if(0==ro.retCode)
         this.doSetSuccessfuleInfo();
      return  retResult;
    }

}
