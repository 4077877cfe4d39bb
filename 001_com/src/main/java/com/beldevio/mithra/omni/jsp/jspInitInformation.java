package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.sys.oprMark;
import com.beldevio.mithra.log.authDbLog;
import com.beldevio.mithra.omni.form.formItemDefinition;
import com.beldevio.mithra.omni.jsp.environment.mthWebEnvObj;
import com.beldevio.mithra.system.cache.mthCache;
import com.beldevio.mithra.system.cache.mthCacheIntf;
import com.beldevio.mithra.system.intf.log.logIntf;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.setting.sysSettingDefs;
import com.beldevio.mithra.system.systemFlag;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.form.opr.uni.uniFormOperator;
import com.beldevio.mithra.utilities.jsp.center;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docString;
import com.beldevio.mithra.utilities.jsp.h3;
import com.beldevio.mithra.utilities.jsp.h5;
import com.beldevio.mithra.utilities.jsp.span;
import com.beldevio.mithra.utilities.jsp.tblTable;
import com.beldevio.mithra.utilities.path.file.fileUtility;
import com.beldevio.mithra.utilities.path.uni.opUni;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlUtility;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * 下面則是一些kernel 用的變數及參數
 *
 **/
public class jspInitInformation extends mthObject implements mthCacheIntf
{
 private static final String CONTENT_TYPE = "text/html; charset=" + systemFlag.getCharacterSet();

 public static String uniTblOprName = "";
 public static String lstTblOprName = "";

    // database access object instances class name.
 static String adoClass = "" ;
 /**
  *系統建構配置設定字串
  */
 static String connString = "";
 /**
  *預設web環境傳遞參數物件
  */
 public static mthWebEnvObj mWebEnvj = new mthWebEnvObj();
    /**
     * 系統動作時必須存取的目錄及檔案資訊資料物件
     */
   public static sysProperty envirProps = new sysProperty();

    /**
     * 系統動作時必須經常存取的資料表之log日誌object
     */
    static authDbLog audbLog = new authDbLog();

    /**
     * 系統根路徑
     */
    static String rootPath = "";

    /**
     * 系統物件名稱前置字串
     */
    static String sysPrefix = "";
    static String portalURI = "";
    static String settingPath = "";
    static String setupPropFile = "";

    /**
     * 系統別名
     */
    static String appName = "";

    /**
     * 用來標記被外移至外部的 html 的標記文字
     */
    static String cntLabel = "mithra.oprHtmlContent";
    static uniFormOperator uFrmOpr = null;

 /**
  * Registers one instance in mthCache under the class name, so a cache-wide clear reaches
  * clearCache(). All state is static, so the instance carries none of its own.
  */
 static
 {
  // cache proc , add to cache
  jspInitInformation jini = new jspInitInformation();
  mthCache.addCacheObject(jini.getClass().getName(), jini);
 } // cache mechanisum

 /**
  * These are static, so the request, response and config from the latest initialize() call are
  * shared by every thread.
  */
 static HttpServletRequest jspInitRequest = null;
 static HttpServletResponse jspInitResponse = null;
 static ServletConfig jspInitConfig = null;

    /**
     * Drops every system property whose key starts with cntLabel, including the template HTML
     * cached by getTplOprHtmlContent, then empties envirProps and reads the settings again
     * (mithra.properties and tSysSetting, as at start).
     */
    public void clearCache() throws Exception
    {
        java.util.Properties ppts = System.getProperties();
        java.util.Enumeration kenus = ppts.keys();
        while( kenus.hasMoreElements() )
        {
            String ks = (String) kenus.nextElement();
            if( true == ks.startsWith( cntLabel ) )
           {
               System.getProperties().remove( ks );
           }
      }
        clearEnvironmentProps();
        if( null != jspInitConfig )
            setupEnvironment( jspInitConfig );
    }

 /**
     * 標題表格命名用的流水號
     */
   static int titObjTablCounter = 1;
 /**
  * Gets the titlaObject attribute of the jspInitInformation class
  *
  * @param title the title text
  * @param prntFlag not used
  * @return The titlaObject value
  * @exception Exception if the title object can not be built
  */
 public static docObject getTitlaObject( String title, boolean prntFlag ) throws Exception
 {
     // Builds a one-column table with rows for cmpTitle1..cmpTitleN, where N is cmpTitleNo,
     // followed by the title as h3. With cmpTitleNo=2 and a blank cmpTitle1, it holds one span row
     // and the title row. prntFlag is not read.
     tblTable ttbl = new tblTable( 1 );
     ttbl.setName( "jspInitInformation_getTitleObject_create_" + titObjTablCounter++ );
  ttbl.setBorderWidth( 0 );
  ttbl.setCellpaddingWid( 0 );
  ttbl.setCellspacingWid( 0 );

  String stno = getEnvironProperty( "cmpTitleNo", "0" );
  // A non-numeric cmpTitleNo throws NumberFormatException to the caller. The default "0" adds no
  // extra rows.
  int tno = Integer.parseInt( stno );
  h5 titleHead = null;
  for( int i = 1; i <= tno; i++ )
  {
   String tit = opString.big5Str2JavaStr( getEnvironProperty( "cmpTitle" + i, "" ) );
   // Blank titles are skipped, so gaps in the numbering add no empty rows.
   if( ( null != tit ) && ( tit.trim().length() > 0 ) )
   {
    span sp = new span();
    sp.add( new docString( tit ) );
    sp.setElementHeight( "14" );
    ttbl.addSingleSon( new center( sp ) );
   }
  }
  ttbl.addSingleSon( new center( new h3( title ) ) );

   return ttbl;
 }

 /**
  * Adds a feature to the JspExceptionNotifyMessage attribute of the
  * jspInitInformation class
  *
  * @param exp The feature to be added to the JspExceptionNotifyMessage
  *      attribute
  */
 public static void addJspExceptionNotifyMessage( Throwable exp )
 {
  mthSysMsg.addExceptionNotifyMessage( exp );
  exp.printStackTrace();
  if( null != jspInitConfig )
   jspInitConfig.getServletContext().log( "Exception", exp );
  // getConfig() returns jspInitConfig, so both servlet log lines are written together or not at
  // all. The first carries the stack trace, the second only the text.
  if( null != jspInitInformation.getConfig() )
   jspInitInformation.getConfig().getServletContext().log( "記錄錯誤:" + exp );

 }

 public static void addJspNotifyMessage( String msg )
 {
     mthSysMsg.addNotifyMessage( msg );
  if( null != jspInitInformation.getConfig() )
   jspInitInformation.getConfig().getServletContext().log( msg );
 }

 /**
  * Reads the adoClass and location init parameters. The URL lookup here only logs: a missing
  * resource makes getResource return null, the toString then throws, and the catch just logs it.
  */
 public static void apsInitialize( ServletConfig config )
 {
  String loc = "";
  adoClass = config.getInitParameter( "adoClass" );
  log( config.getServletContext(), "Setting adoClass=" + adoClass );
  loc = config.getInitParameter( "location" );
  log( config.getServletContext(), "Setting location=" + loc );
  try
  {
      log( config.getServletContext(), "get URL=" + loc );
      java.net.URL rpUrl = config.getServletContext().getResource( loc );
      log( config.getServletContext(), "Setting rpUrl=" + rpUrl.toString() );
  }
  catch( Exception exp )
  {
      log( config.getServletContext(), "Get Exception", exp );
  }

  // getRealPath returns null when the container cannot map the location to a directory. The
  // overload turns that into "".
  apsInitialize( config, adoClass, loc, config.getServletContext().getRealPath( loc ) );
 }
 /**
  * 存放資料庫連結驅動資訊及必須的相關資訊的路徑
  */
 static String locPath = null;

 /**
  * A null or empty locationPath leaves locPath as "". openResource then skips the local-file
  * lookup and reads only from the WEB-INF resources.
  */
 public static void apsInitialize( ServletConfig config, String adoClass, String locationPrefix,
   String locationPath )
 {
  String loc = "";
  jspInitInformation.adoClass = adoClass;
  loc = locationPrefix;
  if( null == locationPath )
   locationPath = "";
  locPath = locationPath;
  setupEnvironment( config );
 }

 public static void initialize( ServletConfig config, HttpServletRequest request,
   HttpServletResponse response )
 {
   // jspInitConfig must be set before checkEnvironment, because it calls
   // apsInitialize(jspInitConfig) while adoClass is empty. With a null config that call throws.
   jspInitConfig = config;
   checkEnvironment( jspInitConfig );

   jspInitRequest = request;
  jspInitResponse = response;
  sysPrint.debugPrintln( "request.getRequestURI :" + request.getRequestURI() );
  sysPrint.debugPrintln( "request.getServletPath:" + request.getServletPath() );
  sysPrint.debugPrintln( "request.getPathInfo   :" + request.getPathInfo() );
  sysPrint.debugPrintln( "request.getRealPath   :" + request.getContextPath() );
  // Both values are the context path. rootPath is replaced by the "rootPath" property only when
  // debug mode is on.
  portalURI = request.getContextPath();
  rootPath = request.getContextPath();
  uFrmOpr = new uniFormOperator( getSystemProperty(), locPath );

  if( true == systemFlag.NuD_DebugFlag )
  {
        sysPrint.debugPrintln( "[jspInitInformation] portURI:" + portalURI + " rootPath:" + rootPath );
   jspInitInformation.getConfig().getServletContext().log( "portURI:" + portalURI + " rootPath:" + rootPath );

   rootPath = jspInitInformation.getEnvironProperty( "rootPath", rootPath );
  }
   // This also discards any notify messages that checkEnvironment added earlier in this call.
   mthSysMsg.clearNotifyMessage();
 }

 /**
  * Gets the systemProperty attribute of the jspInitInformation class
  *
  * @return The systemProperty value
  */
 public static sysProperty getSystemProperty() { return jspInitInformation.envirProps; }

 /**
  * Sets the sysPrefix attribute of the jspInitInformation class
  *
  * @param val The new sysPrefix value
  */
 public static void setSysPrefix( String val ) { jspInitInformation.sysPrefix = val; }

 /**
  * Gets the sysPrefix attribute of the jspInitInformation class (the sysPrefixRoot setting)
  *
  * @return The sysPrefix value
  */
 public static String getSysPrefix() { return jspInitInformation.sysPrefix; }

    /**
     * 驗證網頁檢視環境是否已經準備妥當 <br>
     * 1.需要讀取相對應的系統環境設定 <br>
     * 2.需要瞭解當前調用相對應適合的驅動物件.
     * @param config servlet config properties.
     */
    public static void checkEnvironment( ServletConfig config )
    {
      // Setup runs only while adoClass is null or blank. When the adoClass init parameter is
      // missing, setup repeats on every initialize(). apsInitialize already calls
      // setupEnvironment, so the settings load twice here.
      if( ( null == adoClass ) || ( adoClass.trim().length( ) <= 0 ) )
      {
            apsInitialize( jspInitConfig );
            setupEnvironment( config );
        }
    }

    /**
     * 清楚系統 mthCacheIntf 介面類別的所有快取資料.
     * @see <code>mthCacheIntf</code>
     */
   public static void cleanAllCache()
   {
       mthCache.clearAllCache( );
   }

    /**
     * 清除存放系統環境設定檔存取後，所有設定值
     */
    public static void clearEnvironmentProps()
    {
        envirProps.clear( );
    }

 /**
  * Sets the environmentProperty attribute of the jspInitInformation object
  *
  * @param config The new environmentProperty value
  */
 protected static void setupEnvironment( ServletConfig config )
 {
  // Order matters: mithra.properties must be loaded into envirProps first, since every
  // getEnvironProperty call after it reads from there.
  log( config.getServletContext(), "Mithra Library version 0.82" );
  log( config.getServletContext(), "Setting adoClass=" + adoClass );
   settingPath = "etc";

  try
  {

  // Resolves to "etc" + separator + "mithra.properties". openResource tries the local root first,
  // then /WEB-INF/etc/mithra.properties.
  setupPropFile = settingPath + java.io.File.separator + "mithra.properties";

  java.io.InputStream propFileIS = openResource( config.getServletContext(), setupPropFile );
  java.util.Properties prp = new java.util.Properties();
  // When the file is not found, openResource returns null and load throws. The outer catch reports
  // it, and none of the settings below are applied.
  try
  {
   prp.load( propFileIS );
  }
  finally
  {
   if( null != propFileIS )
    propFileIS.close();
  }
  envirProps.setPropertySetting( prp );

  // "main" reads key "connectedString.main". A non-blank web parameter replaces it, and a failure
  // reading that parameter is ignored.
  connString = getConnectedStringFromProperties( "main" );

  try
  {
   String _connString = mWebEnvj.getWebParameter( "com.beldevio.mithra.system.setting.connectionStr", null );
   if( ( null != _connString )
   && ( _connString.trim().length() > 0 ) )
   {
       sysPrint.debugPrintln( "[jspInitInformation]setNewConnString:1.\n", 9);
    connString = _connString;
   }

  }
  catch( Exception exp )
  {
  }

  // Runs only after connString has its final value, since both this call and the log connection
  // receive it.
  envirProps.setPropertySetting( connString, "tSysSetting" );
  audbLog.setConn( connString );
  appName = getApplicationName();
  String pStr = getEnvironProperty( "css", "true" );
  // Only a case-insensitive "true" enables CSS. A missing key counts as true.
  sysSettingDefs.cssFlag = pStr.trim().toLowerCase().equals( "true" );

  // A missing "debug" key turns debug mode on. When debug is on, CSS is forced off, and a
  // non-numeric debug.level keeps the previous level.
  pStr = getEnvironProperty( "debug", "true" );
  sysPrefix = getEnvironProperty( "sysPrefixRoot", "" );
  System.out.println( "System's root prefix is \""+ sysPrefix + "\"" );
  uniTblOprName = getEnvironProperty( "uniTblOprName", "fUniTblOpr.jsp" );
  lstTblOprName = getEnvironProperty( "lstTblOprName", "fUniSngTblLstOpr.jsp" );

  sysSettingDefs.debugFlag = pStr.trim().toLowerCase().equals( "true" );
  systemFlag.NuD_DebugFlag = sysSettingDefs.debugFlag;
  if( true == sysSettingDefs.debugFlag )
  {
   sysSettingDefs.cssFlag = false;
   pStr = getEnvironProperty( "debug.level", "1" );
   if( ( null != pStr ) && ( pStr.trim().length() > 0 ) )
   {
    try
    {
     sysSettingDefs.debugLevel = Integer.parseInt( pStr.trim() );
    }
    catch( Exception exp )
    {
     exp.printStackTrace();
    }
   }
  }

   // The field marks default to "[" and "]".
   oprMark.lFieldMark = getEnvironProperty( "leftFieldMark", "[" );
   oprMark.rFieldMark = getEnvironProperty( "rightFieldMark", "]" );

   // Runs last inside the try, so any exception above skips loading the form definitions.
   procSystemSetting( config );

  }
  catch( Exception exp )
  {
   addJspExceptionNotifyMessage( exp );
  }
 }

 /**
  * Sets the systemSetting attribute of the jspInitInformation class
  *
  * @param config The new systemSetting value
  */
 public static void procSystemSetting( ServletConfig config )
 {
  // 由系統設定 xml 檔案取得 Form 定義檔案並載入.
  String formfile = null;
  try
  {
    // Each stage is caught separately. If the setting file cannot be read, formfile stays null and
    // no form definitions load.
    String sysSetFile = getEnvironProperty( "systemSetting", "kernel/dataDictionary/mithraSystemSetting.xml" ).trim( );
    // 取得系統設定檔案位置及檔案名稱
    java.io.InputStream is = openResource( config.getServletContext(), sysSetFile );
    org.w3c.dom.Document pSetDocu = xmlUtility.getXMLDocu( is );

    formfile = xmlUtility.getTagValue( pSetDocu, "formFile" );
  }
  catch( Exception exp )
  {
   exp.printStackTrace();
   addJspExceptionNotifyMessage( exp );
  }

  if( null != formfile )
  {
   try
   {
    java.io.InputStream is = jspInitInformation.openResource( config.getServletContext(), formfile );
    formItemDefinition.parseXMLFormDefinition( xmlUtility.getXMLDocu( is ) );

   }
   catch( Throwable exp )
   {
    exp.printStackTrace();
    addJspExceptionNotifyMessage( exp );
   }
  }
 }

 /**
  * Gets the environProperty attribute of the jspInitInformation class
  *
  * @param prop the property name
  * @param def the default value
  * @return The environProperty value
  */
 public static String getEnvironProperty( String prop, String def )
 {
  // Returns def when the key is absent.
  return envirProps.getProperty( prop, def );
 }

 /**
  * Gets the application attribute of the jspInitInformation class
  *
  * @return The application value
  */
 public static String getApplicationName()
 {
  return opString.big5Str2JavaStr( getEnvironProperty( "applicationName", "" ) );
 }

 /**
  * Gets the connectedStringFromProperties attribute of the jspInitInformation
  * class
  *
  * @param name the connection name
  * @return The connectedStringFromProperties value
  */
 public static String getConnectedStringFromProperties( String name )
 {
  return getEnvironProperty( "connectedString." + name, "" );
 }

 /**
  * Access methods for the statusMessageColorString property. Get color string
  * value, it's used in <font> html label. should be "color="#ffffff""
  *
  * @return The statusMessageColorString value
  */
 public static String getStatusMessageColorString()
 {
  // These status getters return whole attribute fragments, such as color="#FFFFFF", meant to sit
  // inside a tag. The element colour getters further down return bare hex values.
  return getEnvironProperty( "page.status.message.color.string", "color=\"#FFFFFF\"" );
 }

 /**
  * Gets the statusTitleColorString attribute of the jspInitInformation class
  *
  * @return The statusTitleColorString value
  */
 public static String getStatusTitleColorString()
 {
  return getEnvironProperty( "page.status.title.color.string", "color=\"#FFFF00\"" );
 }

 /**
  * Gets the statusSpaceBgColorString attribute of the jspInitInformation class
  *
  * @return The statusSpaceBgColorString value
  */
 public static String getStatusSpaceBgColorString()
 {
  return getEnvironProperty( "page.status.space.color.background.string",
    "bgcolor=\"#FFFFCC\"" );
 }

 /**
  * Gets the defaultOprElementBackgroundColor1 attribute of the jspInitInformation
  * class
  *
  * @return The defaultOprElementBackgroundColor1 value
  */
 public static String getDefaultOprElementBackgroundColor1()
 {
     return getEnvironProperty( "page.element.color.background", "#eeeeee" );
 }

 /**
  * Gets the defaultOprElementBackgroundColor2 attribute of the jspInitInformation
  * class
  *
  * @return The defaultOprElementBackgroundColor2 value
  */
 public static String getDefaultOprElementBackgroundColor2()
 {
     return getEnvironProperty( "page.element.color.background2", "#e0e0e0" );
 }

 /**
  * Gets the defaultOprElementForegroundColor1 attribute of the jspInitInformation
  * class
  *
  * @return The defaultOprElementForegroundColor1 value
  */
 public static String getDefaultOprElementForegroundColor1()
 {
     return getEnvironProperty( "page.element.color", "#111111" );
 }

 /**
  * Gets the defaultOprElementForegroundColor2 attribute of the jspInitInformation
  * class
  *
  * @return The defaultOprElementForegroundColor2 value
  */
 public static String getDefaultOprElementForegroundColor2()
 {
     return getEnvironProperty( "page.element.color2", "#0f0f0f" );
 }

 /**
  * Gets the defaultNewElementForegroundColor attribute of the jspInitInformation
  * class
  *
  * @return The defaultNewElementForegroundColor value
  */
 public static String getDefaultNewElementForegroundColor()
 {
     return getEnvironProperty( "page.element.new.color", "#ffffff" );
 }

 /**
  * Gets the defaultNewElementBackgroundColor attribute of the jspInitInformation
  * class
  *
  * @return The defaultNewElementBackgroundColor value
  */
 public static String getDefaultNewElementBackgroundColor()
 {
     return getEnvironProperty( "page.element.new.color.background", "#111111" );
 }

 public static String getDefaultDetailCaptionColor()
 {
     return getEnvironProperty( "page.status.caption.detail.color", "#336699" );
 }

 public static String getDefaultDetailCaptionBackgroundColor()
 {
     return getEnvironProperty( "page.caption.color.background", "#000000" );
 }
 /**
  * Gets the htmlNotifyMessage attribute of the jspInitInformation class
  *
  * @return The htmlNotifyMessage value
  */
 public static String getHtmlNotifyMessage()
 {
  // Writes one row per notify message, numbered from 1. Each checkbox calls doSection on span id
  // NuD_notifyMsg<i>, where i counts from 0, and the span starts with class "off". The vector
  // elements must be Strings. An empty vector yields "<TABLE></TABLE>".
  StringBuffer msgSb = new StringBuffer( "<TABLE>" );
    java.util.Vector vtr = mthSysMsg.getSystemNotifyVector();
  for( int i = 0; i < vtr.size(); i++ )
  {
   msgSb.append( "<TR><TD><font " + getStatusTitleColorString() + ">" +
     ( i + 1 ) + ".</font></TD>" );
   msgSb.append( "<td width=2 height=1 " + getStatusSpaceBgColorString() + ">" +
     "<spacer type=block width=2 height=8></td>" );
   msgSb.append( "<TD><font " + getStatusTitleColorString() + ">" +
     "<input type=\"checkbox\" value=\"false\" " +
     "onclick=\"doSection(NuD_notifyMsg" + i + ")\" />" );
   msgSb.append( "<font " + getStatusMessageColorString() + ">顯示訊息</font>" +
        "<SPAN id=\"NuD_notifyMsg" + i + "\" CLASS=\"off\" >" +
        "<PRE>" +
        ( String ) vtr.get( i ) +
        "</PRE>" +
        "</SPAN>" + "</font></TD>" );
   msgSb.append( "<td width=2 height=1 " + getStatusSpaceBgColorString() + ">" +
     "<spacer type=block width=2 height=8></td>" );
   msgSb.append( "</TR>" );
  }
  msgSb.append( "</TABLE>" );
  return msgSb.toString();
 }

 /**
  * Prints an object to the console and the servlet log.
  *
  * @param obj the object to print
  * @exception Exception if any error occured.
  */
 public static void println( Object obj ) throws Exception
 {
  // obj must not be null once a config is set, because obj.toString() is called for the servlet
  // log.
  System.out.println( obj );
  if( null != jspInitInformation.getConfig() )
   jspInitInformation.getConfig().getServletContext().log( obj.toString() );
 }

 /**
  * Returns log of this class
  *
  * @return log of this class
  */
 public static logIntf getLog()
    {
        return audbLog;
 }

 /**
  * Gets the portalURI attribute of the jspInitInformation class
  *
  * @return The portalURI value
  */
 public static String getPortalURI() { return portalURI; }

 /**
  * Gets the parameter attribute of the jspInitInformation class
  *
  * @param req the request
  * @param para the parameter name
  * @return The parameter value
  */
 public static String getParameter( HttpServletRequest req, String para )
 {
  String prm = req.getParameter( para );
  // A missing parameter passes null to the conversion, unlike reqWraper, which returns null
  // without converting.
  return opString.big5Str2JavaStr( prm );
 }


 /**
  * Returns a servlet config object.
  *
  * @return servlet config object.
  */
 public static ServletConfig getConfig() { return jspInitConfig; }

 /**
  * Returns connString
  *
  * @return connString
  */
 public static String getConnString() { return connString; }


 public static String procFileName( String fn )
   throws Exception
 {
  return fileUtility.procDefName( fn, locPath );
 }

 /**
  * Gets the localRootDir attribute of the jspInitInformation class
  *
  * @return The localRootDir value
  */
 public static String getLocalRootDir() { return locPath; }

 /**
  * Write a string that describes
  *
  * @param srv the servlet context, may be null
  * @param msg the message
  */
 public static void log( ServletContext srv, String msg )
 {
  // Always writes to stdout. The servlet log is written only when a context is given.
  System.out.println( msg );
  if( null != srv )
   srv.log( msg );
 }

 /**
  * Write a string that describes
  *
  * @param srv the servlet context, may be null
  * @param msg the message
  * @param thb the throwable to log
  */
 public static void log( ServletContext srv, String msg, Throwable thb )
 {
  java.io.StringWriter sw = new java.io.StringWriter();
  java.io.PrintWriter pw = new java.io.PrintWriter( sw );
  thb.printStackTrace( pw );
  System.err.println( msg );
  System.err.println( sw.toString() );

  if( null != srv )
   srv.log( msg, thb );
 }

 /**
  * Requires a stored config. getConfig() is dereferenced with no null check.
  */
 public static void log( Throwable thb, String msg )
 {

  audbLog.log( thb, msg );
  log( getConfig().getServletContext(),
  "recorder=" + msg + "," + thb.getLocalizedMessage(), thb );
 }

 /**
  * Requires a stored config, as above.
  */
 public static void log( String subject, String content, String recorder )
 {
  audbLog.log( subject, content, recorder );

  log( getConfig().getServletContext(), "recorder=" + recorder +
    ",subject=" + subject + "\n" +
    "content=\n" + content + "\n" );
 }


 /**
  * Opens a resource file attribute of the jspInitInformation.
  *
  * @param ctx the servlet context.
  * @param path full path indicating the file object
  * @return Description of the Return Value
  * @exception java.net.MalformedURLException if the url form of path is malformed
  * @exception java.io.IOException if the resource can not be read
  */
  public static java.io.InputStream openResource( ServletContext ctx, String path )
      throws java.net.MalformedURLException, java.io.IOException, java.io.FileNotFoundException
 {
  // Lookup order: a null path gives null. A "://" path is opened as a URI. Otherwise the path is
  // tried as a file, then as locPath + path, then as /WEB-INF + path. For "etc/x" with locPath
  // "/app", that is "/etc/x", then "/app/etc/x", then "/WEB-INF/etc/x". Returns null when none of
  // them exists.
  int idx = 0;
  java.io.InputStream is = null;
  if( null == path )
   return null;

  // Requires idx > 0, so a path that begins with "://" is treated as relative.
  if( ( idx = path.indexOf( "://" ) ) > 0 )
  {
   // is a full qualified file path
   opUni ouo = new opUni( path );
   // Only MalformedURLException propagates. Any other failure returns null.
   try
   {
          is = ouo.getInputStream();
   }
   catch( java.net.MalformedURLException exp1 )
   {
       throw exp1;
   }
   catch( Exception exp )
   {}
  }
  else
  {
      // is a relative path
      String fn = null;
      if( false == path.startsWith( java.io.File.separator ) )
          path = java.io.File.separator + path;
      boolean openResourceFlag = true;
      // check from the local root path
      if( ( null != locPath )
            && ( locPath.trim().length() > 0 )
        )
      {
          // The separator-prefixed path is checked first, so an existing absolute path wins over
          // the locPath copy.
          java.io.File cFile = new java.io.File( path );
          if( false == cFile.exists() )
          {
              fn = locPath + path;
              cFile = new java.io.File( fn );
          }
          if( true == cFile.exists() )
          {
                is = new java.io.FileInputStream( cFile );
                if( null != is )
                {
                    openResourceFlag = false;
                }
          }
      }
      if( true == openResourceFlag )
      {
          String pfix = java.io.File.separator + "WEB-INF";
          String resUri = pfix + path;
          fn = resUri;
          // getResource expects '/' separators on every platform.
          fn = fn.replace( java.io.File.separatorChar, '/' );
          java.net.URL ourl = null;
          ourl = ctx.getResource( fn );
          openResourceFlag = null != ourl ? false : true;
          if( false == openResourceFlag )
          {
                  is = ourl.openStream();
          }
        }
  }
  return is;
 }


 /**
  * if the content-type has multipart/form-data , then return true
  *
  * @param req the request
  * @return true if the request is multipart/form-data
  */
 public static boolean isMultiPart( HttpServletRequest req )
 {
        String type = null;
        String type1 = req.getHeader( "Content-Type" );
        String type2 = req.getContentType();
        // When both the header and getContentType() are present, the longer one is used. The
        // prefix test ignores case, and having neither gives false.
        if( ( type1 == null ) && ( type2 != null ) )
        {
            type = type2;
        }
        else if( ( type2 == null ) && ( type1 != null ) )
        {
            type = type1;
        }
        else if( ( type1 != null ) && ( type2 != null ) )
        {
            type = type1.length() > type2.length() ? type1 : type2;
        }

        if( ( type != null )
            && ( type.toLowerCase().startsWith( "multipart/form-data" ) )
        )
        {
            return true;
        }
        return false;
    }

   /**
     * 建立請求參數包裝物件
     * @param req 請求物件
     * @return 請求參數包裝物件
     */
   public static reqWraper getReqWraper( HttpServletRequest req )
   {
       return new reqWraper( req );
 }

 /**
  * 包裝請求物件,取得的參數值轉換為 Java 字串.
  *
  */
 public static class reqWraper
 {
  HttpServletRequest req = null;
  public reqWraper( HttpServletRequest req ) { this.req = req; }
  public String getParameter( String para )
  {
   String val = req.getParameter( para );
   // A missing parameter stays null instead of being converted.
   if( null == val )
    return val;
   return opString.big5Str2JavaStr( val );
  }
 }

 /**
  * Gets the rootPath attribute of the jspInitInformation class
  *
  * @return The rootPath value
  */
 public static String getRootPath()
 {
  return rootPath;
 }

 /**
  * Gets the adoClass attribute of the jspInitInformation class
  *
  * @return The adoClass value
  */
 public static String getAdoClass()
 {
  return adoClass;
 }

 /**
  * Creates an ado object of the configured adoClass.
  *
  * @return the new ado object, or null on failure
  */
 public static adoObj createDefaultAdoObj()
 {
  adoObj cobj = null;
  try
  {
   String adoClass = getAdoClass();
   
   // Needs a public no-arg constructor and an adoObj subtype. A null or unknown class, or a failed
   // cast, is reported and yields null.
   Class c = Class.forName( adoClass );
   cobj = ( adoObj ) c.newInstance();           
      
  }
  catch( Exception exp )
  {
   jspInitInformation.addJspExceptionNotifyMessage( exp );
    }
    return cobj;
 }

 public static int getSqlServerType()
 {
     // Defaults to "mysql" before mapping to a server-type index.
     String sstr = getEnvironProperty( "sqlServer", "mysql" );
    return adoObj.serverType.getIdxFromString( sstr );
 }

 public static uniFormOperator getJspInitUniFormOpr()
 {
     // null until initialize() has run.
     return uFrmOpr;
 }


 public static String getTplOprHtmlContent( ServletContext ctx )
 {
     // The content is cached as a JVM-wide system property, so every application in the process
     // shares it until clearCache(). uFrmOpr must already be set by initialize().
     String sfn = System.getProperty( cntLabel, null );
        if( null == sfn )
        {
            try
            {
                String fn = uFrmOpr.getFrmTplPath();
                java.io.InputStream is = openResource( ctx, fn );
                sfn = opString.getFileString( is );
            }
            catch( Exception exp )
            {
                log( ctx, "getOprHtmlContent( ServletContext ctx ) exp", exp );
            }
            if( null != sfn )
                System.setProperty( cntLabel, sfn );
        }
        return sfn;
    }
}
