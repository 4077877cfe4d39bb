/*
 * Per-request helper for JSP pages. init stores the servlet config, request and response and
 * builds an arguOperator over them. It then clears session values when the page is reset or the
 * function changes, reads the print flag, and redirects users with no session id to the login
 * page. It also fills module title, code and function name, fetches an adoObj cached in the
 * session, and opens the main connection with its adoOpr. Named extra connections live in
 * connPool: getConnection(name) creates them lazily and destroy closes them all. Methods that use
 * argop or pgSrvConfig need init to have run first.
 */
package com.beldevio.mithra.omni.jsp.op;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.form.pageCollection;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.system.jsp.basePageOpr;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.systemFlag;
import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.system.util.sysProperty;
import com.beldevio.mithra.utilities.jsp.center;
import com.beldevio.mithra.utilities.jsp.docBody;
import com.beldevio.mithra.utilities.jsp.docRoot;
import com.beldevio.mithra.utilities.jsp.h3;
import com.beldevio.mithra.utilities.jsp.op.jspInitialize;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.url.urlOpr;

import java.io.File;
import java.util.Collection;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class pageOperator extends basePageOpr {
	public String	ConnStr ;
	/**
	 * Session key of the usrAuthorRight that init reads into uar as its last step.
	 */
	public static final	String	NuD_PageRoledMapStr = "$mithra$_roledMap";
	adoObj		ado_obj ;
	arguOperator	argop ;
	adoConnection	connObj ;
	/**
	 * Extra connections keyed by name. TreeMap uses natural ordering, so a null name passed to get
	 * or containsKey throws NullPointerException.
	 */
	TreeMap<String,adoConnection> connPool;
	adoOpr		dbOpr;
	public String	fsep;
	String		funName ;
	public jspInitialize	initObj ;
	/**
	 * Script text built by appendJavaScriptString; setJavaScriptString, which init calls with "",
	 * replaces it with a new buffer.
	 */
	protected StringBuffer jcriptStringBuffer ;
	public String loginUrl ;
	public String	lr;
	public String		menuString; 
	String		modCode; 
	String		modTit; 
	public static final	String	mthDsn_PropLabel_MasterTableName = "$tblName$";
	/**
	 * Static, so setNormalContentType changes it for every instance; the static block sets it from
	 * the system character set.
	 */
	public static String	normalContentType;
	public String pFlagString; 
	protected pageCollection	pc ;
	HttpServletRequest	pgRequest;

	HttpServletResponse	pgResponse;
	ServletConfig	pgSrvConfig;
	String		pid; 
	boolean		printFlag ;
	public docBody	prntBody;
	public static String	prntContentType = "application/pdf" ;
	public docRoot		prntDocument ;
	/**
	 * When true before init runs, init clears all session values except fordPath.
	 */
	boolean		resetFlag;
	/**
	 * When true, init skips the login redirect even if no user id is in the session.
	 */
	boolean		rootFlag;
	public String sesPrefix;
	/**
	 * Instance-local Properties read and written by the get/setSessionProperty methods; they are
	 * not stored in the HTTP session.
	 */
	private Properties	sessionProperties;
	protected usrAuthorRight	uar ; 
	public ufVtr upfileVtr = new ufVtr();
	String		uid; 
	static {
		normalContentType = "text/html; charset=" + systemFlag.getCharacterSet() ;
	}

	/**
	 * Sets defaults only. init later replaces loginUrl, lr, the names and the connections, and
	 * getConnection() returns null until then.
	 */
	public  pageOperator()
	{
		super() ;
		lr = "/" ;
		fsep = File.separator;
		loginUrl = "./login.jsp";
		printFlag = false;
		rootFlag = false;
		resetFlag = false;
		modTit = "" ;
		modCode = "" ;
		funName = "" ;
		uid = "";
		pid = "";
		initObj = new jspInitialize() ;
		ado_obj = null ;
		dbOpr = null;
		connObj = null ;
		connPool = new TreeMap<String,adoConnection>();
		ConnStr = "" ;
		prntDocument = new docRoot();
		prntBody = new docBody();
		pFlagString = null;
		jcriptStringBuffer = new StringBuffer() ;
		menuString = "" ;
		sesPrefix = "mic_";
		sessionProperties = new Properties();
		argop = null ;
		pc = pageCollection.newInstance();
		uar = null ;
	}

    /**
     * Replaces the pool entry for name. Any existing connection is closed (close errors are
     * printed) and removed, then a new one is built from the connection string found for name.
     * Nothing is stored when ado_obj is unset, the string is blank, or creation returns null or
     * throws. Exceptions are passed to mthSysMsg, so the name is simply left absent.
     */
    public void addAdoConnection( final String name )
	{
		Object	obj = null;
		if ( null != name && true == connPool.containsKey( name ) )
		{
			if ( null != ( obj = connPool.get( name ) ) && obj instanceof adoConnection )
			{
				try
				{
					( (adoConnection) obj ).close();
				}catch( Exception exp )
				{
					exp.printStackTrace();
				}
			}
			connPool.remove( name );
		}

		try
		{
			String conns = jspInitInformation.getConnectedStringFromProperties( name );
			if ( null != ado_obj && null != conns && conns.trim().length() > 0 )
			{
				adoConnection cobj = ado_obj.createConnection( conns );
				if ( null != cobj )
				{
					connPool.put( name , cobj );
				}
			}
		}catch( Exception exp )
		{
			mthSysMsg.addExceptionNotifyMessage( exp );
		}
	}

	public void appendJavaScriptString( String jstr )
	{
		jcriptStringBuffer.append( jstr ) ;
	}

	/**
	 * Closes every pooled connection, printing a failure and moving on to the next one, then
	 * empties the map. Clearing the values view already removes the map entries.
	 */
	public void closeAllConnection()
	{
		if ( null != connPool )
		{
			Collection<adoConnection>	cols = connPool.values();
			Object[]	objs = cols.toArray();
			for( int i = 0 ; i < objs.length ; i ++)
			{
				try
				{
					if ( objs[i] instanceof adoConnection )
					{
						( (adoConnection) objs[i] ).close();
					}
				}catch( Exception exp )
				{
					exp.printStackTrace();
				}
			}
			cols.clear();
			connPool.clear();
		}
	}

	/**
	 * Closes the main connection and destroys dbOpr only when connObj is set. connObj becomes
	 * null, so a second call skips that part. If close throws, dbOpr.destroy is skipped, but the
	 * named connections are still closed.
	 */
	public void destroy()
	{
		try
		{
			if ( null != connObj )
			{
				sysPrint.debugPrint( "[pageOperator] called" );
				connObj.close();
				connObj = null;
				dbOpr.destroy();
			}
		}catch( Exception exp )
		{
			exp.printStackTrace();
		}
		closeAllConnection();
	}

	/**
	 * Stores the given adoObj. addAdoConnection needs it to be set before it can create pooled
	 * connections.
	 */
	public void getAdoObj( adoObj obj )
	{
		ado_obj = obj ;
	}

	public adoObj getAdoObj()
	{
		return ado_obj ;
	}

	public arguOperator getArgOpr()
	{
		return argop ;
	}

	/**
	 * Returns the named connection, creating it on first use. It returns null if addAdoConnection
	 * could not create one.
	 */
	public adoConnection getConnection( String name )
	{
		adoConnection	cobj = connPool.get( name );
		if ( null == cobj )
		{
			this.addAdoConnection( name );
			cobj = connPool.get( name );
		}
		return cobj;
	}
	
	public adoConnection getConnection()
	{
		return connObj ;
	}

	public String getCurrentPath()
	{
		// Needs init to have set argop; before that this throws NullPointerException.
		return ( getCurrentPath( argop.getRequest() ) );
	}

	public String getCurrentPath( HttpServletRequest	request )
	{
		return ( "http://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() );
	}

	public adoOpr getDbOperator()
	{
		return dbOpr;
	}

	public String getEnvrionProperty( final String label, final String def )
	{
		return jspInitInformation.getEnvironProperty( label , def );
	}

	public String getFunctionName()
	{
		return funName ;
	}

	public String getJavaScriptString()
	{
		// The returned text always starts with a newline, so the script follows any preceding
		// output on its own line.
		return ( "\n" + jcriptStringBuffer.toString() );
	}

	public String getLoginUrl()
	{
		return loginUrl ;
	}

	public String getMenuString()
	{
		return menuString;
	}

	public String getModuleCode()
	{
		return modCode ;
	}

	public String getModuleTitle()
	{
		return modTit ;
	}

	public static String getNormalContentType()
	{
		return normalContentType;
	}

	public pageCollection getPageCollection()
	{
		return pc;
	}

	public String getPlaceID()
	{
		return pid ;
	}

	public static String getPrintContentType()
	{
		return prntContentType;
	}

	public boolean getPrintState()
	{
		return printFlag ;
	}

	public String getRealPath( String rPath )
	{
		// Depends on pgSrvConfig, which is set only by init.
		return( getServConfig().getServletContext().getRealPath( rPath ) );
	}

	public HttpServletRequest getRequest()
	{
		return pgRequest;
	}

	public boolean getResetFlag()
	{
		return resetFlag;
	}

	public HttpServletResponse getResponse()
	{
		return pgResponse;
	}

	public boolean getRootFlag()
	{
		return rootFlag;
	}

	public ServletConfig getServConfig()
	{
		return pgSrvConfig;
	}

	public Properties getSessionProperties()
	{
		return sessionProperties;
	}

	public String getSessionProperty( final String label )
	{
		return sessionProperties.getProperty( label );
	}

	public String getSessionProperty( final String label, String defValue )
	{
		return ( sessionProperties.getProperty( label, defValue ) );
	}

	public sysProperty getSystemProperty()
	{
		return jspInitInformation.getSystemProperty();
	}

	public usrAuthorRight getUserRight()
	{
		return uar ;
	}

	public String getUsrID()
	{
		return uid ;
	}

	/**
	 * Returns false when it redirects to login or when any Throwable is caught; otherwise true.
	 * After a login redirect it still loads names, the ado object and the connection. On failure
	 * it writes an HTML error block to the response instead of throwing.
	 */
	public boolean init( ServletConfig srvConfig, HttpServletRequest request, HttpServletResponse response, boolean checkUser )
	{
		String errMessage = "" ;
		boolean returnFlag = true ;
		try
		{
			pgSrvConfig = srvConfig;
			pgRequest = request ;
			pgResponse = response ;
			setJavaScriptString( "" );
			jspInitInformation.initialize( srvConfig, request, response );
			loginUrl = urlOpr.addPrefix2Url( "/omni/login.jsp" );
			sysPrint.debugPrintln( "[pageOperator]loginUrl-1:" + loginUrl , 8 );

			// errMessage records the current stage and is shown in the error block if a later step
			// fails.
			errMessage = "啟始設定物件!!";
			argop =  new arguOperator( this, request, response );
			String	parFunName = request.getParameter( "funName" );
			String	sesFunName = (String)request.getSession().getAttribute( "funName" );
			if ( null == parFunName ) parFunName = "";
			if ( null == sesFunName ) sesFunName = "";
			// && binds tighter than ||, so values are cleared either when resetFlag is set or when
			// the request's funName is non-blank and differs, ignoring case, from the one in the
			// session.
			if ( null != argop && true == resetFlag || ( parFunName.trim().length() > 0 && false == parFunName.equalsIgnoreCase( sesFunName ) ) )
			{
				// fordPath is read before the clear and written back afterwards, so a pending
				// forward target survives the reset.
				String fordPath = getArgOpr().getStrValue( "fordPath" );
				argop.clearAllSessionValues();
				if ( fordPath.trim().length() > 0 )	getArgOpr().setStrArgu( "fordPath" , fordPath ); 
			}
			lr = jspInitInformation.getLocalRootDir();
			if ( null != ( pFlagString = argop.getStrValue( "srvSetting" ) ) )
			{
				// Only "true" after trimming, in any case, turns printing on. For example, " TRUE
				// " gives true and "yes" gives false.
				setPrintState( pFlagString.trim().toLowerCase().equals ( "true" ) ? true : false );
			}else
			{
				setPrintState( false );
			}
			// The flag is read before "false" is written to the session, so this request still
			// uses the value it received.
			argop.setSession( "srvSetting" , "false" );
			uid = argop.getSessionStr( "$mithra$_uid" );
			pid = argop.getSessionStr( "$mithra$_placeID" );
			if ( true == checkUser && ( null == uid || uid.trim().length() <= 0 ) && false == rootFlag )
			{
				sysPrint.debugPrintln( "[pageOperator]loginUrl-1:" + loginUrl , 8 );
				String	cpath = request.getRequestURI().toString() ;
				// Requests for mainOpPage.jsp get the plain login URL. Any other URI, plus its
				// query string, goes URL-encoded in fordPath; for example, /app/a.jsp?id=3 is
				// passed as fordPath=/app/a.jsp?id=3 after encoding.
				if ( cpath.indexOf( "/mainOpPage.jsp" ) < 0 )
				{
					String qryString = request.getQueryString();
					if ( null != qryString && qryString.trim().length() > 0 )
					{
						cpath += "?" + qryString;
					}
					argop.getResponse().sendRedirect( loginUrl + "?fordPath=" + opString.urlEncode( cpath ) );
				}else
				{
					argop.getResponse().sendRedirect( loginUrl );
				}
				returnFlag = false;
			}
			modTit = argop.getPageValue( "modTit" );
			modCode = argop.getPageValue( "modCode" );
			funName = argop.getPageValue( "funName" );
			// Each name falls back to the other. If both are blank, both keep their looked-up
			// values.
			if ( null == funName || funName.trim().length() <= 0 )
			{
				funName = modTit;
			}
			if ( null == modTit || modTit.trim().length() <= 0 )
			{
				modTit = funName;
			}
			menuString = ( String )argop.getSessionObj( "$mithra$_menuHTML" );
			// A blank or missing session menu is replaced by an empty mainMenuBar span.
			if ( null == menuString || menuString.trim().length() <= 0 )
			{
				menuString = "<SPAN ID=\"mainMenuBar\"></SPAN>" ;
			}
			if ( null != modTit )
			{
				// Every call to init adds one more centred h3 title to the print body.
				prntBody.add( ( new center( (new h3( modTit ) ) ) ) );
			}

			( this.initObj ).appInitialize() ;

			// the ado object is created once per session and cached there
			Object obj = argop.getSessionObj( "$mithra$_innerADO" );
			if ( null == obj )
			{
				// The class name comes from configuration and is created through its no-argument
				// constructor. A missing class or a failed cast is handled by the outer catch.
				String adoClass = jspInitInformation.getAdoClass() ;
				getArgOpr().getApplication().log( "adoClass:" + adoClass );
				sysPrint.debugPrintln( "[pageOperator]adoClass:" + adoClass, 5 );	
				Class	c = Class.forName( adoClass );
				ado_obj = (adoObj)c.newInstance();
				argop.setSession( "$mithra$_innerADO" , (Object) ado_obj );
			}else
			{
				ado_obj = (adoObj)obj ;	
			}
			ConnStr = jspInitInformation.getConnString() ;
			try
			{
				sysPrint.debugPrint( "[pageOperator] called" );
				// A failure is reported and rethrown so that the outer catch writes the error page
				// with the database message. A null connection only skips setting the server type.
				connObj = ado_obj.createConnection( ConnStr ) ;
				if ( null != connObj )
					connObj.setSqlServerIdx( jspInitInformation.getSqlServerType() );
			}catch( Exception exp )
			{
				mthSysMsg.addExceptionNotifyMessage( exp ) ;
				System.out.println( "@exception connection:" + ConnStr ) ;
				errMessage = "連結資料庫字串, 設定錯誤!!" ;
				throw exp ;
			}
			dbOpr =  new adoOpr( getConnection() );
			// uar stays null if the session holds no role map under this key.
			uar = (usrAuthorRight)( getArgOpr().getSessionObj( NuD_PageRoledMapStr ) );
		}catch ( Throwable exp )
		{
			// If the failure came before argop was built, argop.getResponse throws and the inner
			// catch swallows it, so nothing is written.
			returnFlag = false ;
			mthSysMsg.addExceptionNotifyMessage( exp );
			try
			{
				// The opening "<!--" and the closing "-->" wrap the "in initialize" line, hiding
				// it from the rendered page. The message table is written after the comment
				// closes.
				argop.getResponse().getWriter().println(
					  "<center><div><font size=\"5\" face=\"標楷體\" color=\"#FF0000\">系統啟始失敗, 請聯絡系統管理者</font><br/>\r\n"
					+ "<font size=\"3\" face=\"標楷體\" color=\"#FF0000\">主要錯誤訊息:" + errMessage + "</font><br/>\r\n"
					+ "<!--" );
				argop.getResponse().getWriter().println( "in initialize" );

				// A number from 0 to 999 gives the notify span its own id, so the checkbox toggles
				// only its own span when several blocks appear.
				int	rnd = ( int )Math.abs( Math.random() * 1000 );
				String errMsg =  "<table width=\"100%\">"
				 + "  <tr>"
				 + "    <td align=\"center\" bgcolor=\"#330066\" width=\"10%\"><font color=FFFFFF>系統訊息:</font></td>\r\n"
				 + "    <td bgcolor=\"#003366\">\r\n"
				 + "\t  <input type=\"checkbox\""
				 + " value=\"false\""
				 + " onClick=\"        notifyMsg" + rnd + ".style.display=(notifyMsg" + rnd + ".style.display == 'none') ? 'block' : 'none';\" />\r\n"
				 + "         <font color=FFFFFF>顯示訊息</font>\r\n"
				 + "                                                                                                                                                                                                                                                                                                          \t\t<SPAN id=\"notifyMsg" + rnd + "\" style=\"display:none\" CLASS=\"off\" >\r\n"
				 + "       " + jspInitInformation.getHtmlNotifyMessage() + "\r\n"
				 + "                                                                                                                                                                                                                                                                                                          \t\t</SPAN>\r\n"
				 + "    </td>\r\n"
				 + "  </tr>\r\n"
				 + "</table>\r\n"
				; 
				argop.getResponse().getWriter().println( "-->\r\n</div>" );
				argop.getResponse().getWriter().println( errMsg + "</center>" );
			}catch( Exception innerExp )
			{
				mthSysMsg.addExceptionNotifyMessage( innerExp );
			}
		}
		return returnFlag;
	}

	String procPgStrValue( String parVal )
	{
		// Looks up parVal through argop with the sesPrefix ("mic_" by default) and an empty
		// default; init must have run first.
		return argop.getPageValue( sesPrefix, parVal, "" );
	}

	public void sendToErrorPage( String msg )throws Exception
	{
		String urlString = "/omni/errMessage.jsp" ;
		// The message is URL-encoded into the msg parameter of the error page under the configured
		// root path.
		argop.getResponse().sendRedirect(  jspInitInformation.getRootPath() + "/" + urlString + "?msg=" + opString.urlEncode( msg ) );
	}

	public void setConnection( adoConnection obj )
	{
		connObj = obj ;
	}

	public void setFunctionName( String fname )
	{
		funName = fname ;
	}
	
	public void setJavaScriptString( String jstr )
	{
		jcriptStringBuffer = null ;
		jcriptStringBuffer = new StringBuffer() ;
		jcriptStringBuffer.append( jstr ) ;
	}

	public void setModuleCode( String code )
	{
		modCode = code ;
	}

	public void setModuleTitle( String tit )
	{
		modTit = tit ;
	}

	public static void setNormalContentType( String typeString )
	{
		normalContentType = typeString ;
	}

	public void setPageCollection( pageCollection pc )
	{
		this.pc = pc;
	}

	public void setPlaceID( String val )
	{
		pid = val;
	}

	public static void setPrintContentType( String typeString  )
	{
		prntContentType = typeString ;
	}

	public void setPrintState( boolean rFlag )
	{
		printFlag = rFlag ;
	}

	public void setResetFlag( boolean flag )
	{
		resetFlag = flag;
	}

	public void setRootFlag( boolean flag )
	{
		rootFlag = flag;
	}

	public void setSessionProperty( final String label, final String value )
	{
		sessionProperties.setProperty( label, value );
	}

	public void setUserRight( usrAuthorRight val )
	{
		uar = val ;
	}
	public void setUsrID( String val )
	{
		uid = val ;
	}

    // Vector that only accepts uploadFileElement entries
    public static class ufVtr extends Vector
    {
        /**
         * Package-private typed entry point that routes through the checked add(Object).
         */
        void add( uploadFileElement obj )
        {
            this.add( (Object) obj );
        }
		/**
		 * Returns false for anything that is not an uploadFileElement, including null, because
		 * instanceof is false for null.
		 */
		public synchronized boolean add( final Object obj )
		{
			if ( false == obj instanceof uploadFileElement )
			{
				return false;
			}
			return super.add( obj );
		}
        /**
         * Elements of the wrong type, and null, are dropped without any signal.
         */
        public void add( int index, Object element )
        {
            if ( false == element instanceof uploadFileElement )
            {
                return ;
            }
            super.add( index, element );
        }
        public synchronized uploadFileElement getObj( int index )
        {
            // Casts the stored element; an index out of range throws
            // ArrayIndexOutOfBoundsException from Vector.get.
            return ( (uploadFileElement)this.get( index ) );
        }
    }

    /**
     * Plain holder whose fields callers fill in directly; all of them start as null.
     */
    public static class uploadFileElement
    {
        public String contentType;
        public String eleName = null;
        public String filename = null;
        public File fle;

        public uploadFileElement(  )
        {
            contentType = null;
            fle = null;
        }
    }

}
