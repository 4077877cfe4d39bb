package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.intf.auth.usrLogin;
import com.beldevio.mithra.omni.jsp.menu.menuBeanBase;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.roled.roledBean;
import com.beldevio.mithra.omni.roled.userBeanBase;
import com.beldevio.mithra.system.ds.loginXmlOprMessage;
import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.plugin.intf.mthPlugInIntf;
import com.beldevio.mithra.system.plugin.mthPlugInOpr;
import com.beldevio.mithra.system.setting.sysSettingDefs;
import com.beldevio.mithra.utilities.string.opString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class visitLoginBean extends mthObject{
	adoConnection connObj = null;	
	public static final String defaultErrorForward = "./login.jsp";
	public static final String defaultSuccessfulForward = "./mainOpPage.jsp";

    String errorForwardUrl,lx;
	String name = "";
	String passwd = "";
    String status = "";
    String successfulForwardUrl;
	String url = "";
    /**
     * not to check password
     */
	private boolean skipCheckPassword = false;
	/**
	 * if this label is found in plugin argument Vector, do not check password
	 */
	public static final String skipCheckPwdLabel = "%NuD_SkipCheckPwdLabel%";
	
	/**
     * visitLoginBean default constructor.
     */
    public visitLoginBean() {
        super();
        lx = "";
        connObj = null;
    	successfulForwardUrl = visitLoginBean.defaultSuccessfulForward;
    	errorForwardUrl = visitLoginBean.defaultErrorForward;
    	skipCheckPassword = false;
    }
    
	/**
     * authByRequest
     * by the HTTP/HTTPS request or open data arguments or other verifications...
     * to verify if the data is a valid account/password or not
     * @param pgop pageOperator
     * @param loginXml String
     * @return boolean, if valid, then return true
     * @exception Exception
     */
    public boolean authByRequest(pageOperator pgop,String loginXml) throws Exception{
    	try{
    		boolean flag = this.verifyLoginXML(pgop,loginXml);
    		if(null != loginXml && loginXml.trim().length() >0 && false == flag){
    		}
    	}catch(Exception exp){
    		exp.printStackTrace();
    	}
    	userBeanBase.smpUserInfo sui = userBeanBase.getSampleUserInfor(name,true,connObj);
    	//-.檢測是否有uid在資料庫中
    	boolean uidFound = (null != sui);
    	int lt = 0;
    	boolean verifyFlag = false;
        if (true == uidFound) {  
	        pgop.getArgOpr().setSession("$mithra$_uid",sui.id);
	        Object obj = null;
	        if(null == (obj = pgop.getArgOpr().getSessionObj("$mithra$_loginTime"))){
	        	lt = 0;
	        }else
	        	lt = ((Integer)obj).intValue();
	        lt++;
	        verifyFlag = false;
			if(false == skipCheckPassword){
				verifyFlag = userBeanBase.validUsrPwd(sui.password,passwd);
			} else verifyFlag = true;
	       	if (verifyFlag == true) {
	        	pgop.getArgOpr().setSession("$mithra$_loginTime",new Integer(lt));
	        	pgop.getArgOpr().setSession("$mithra$_userTblRID",new Integer(sui.rid));
	        	pgop.getArgOpr().setSession("$mithra$_uid",sui.id);
	        	pgop.getArgOpr().setSession("$mithra$_userName",sui.name);
	        	pgop.getArgOpr().setSession("$mithra$_placeID",sui.pid);
	        	pgop.getArgOpr().setSession("$mithra$_defaultFont","細明體");
	        	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
	        	String dateString = formatter.format(new Date());

	        	pgop.getArgOpr().setSession("$mithra$_dateString",dateString);
	        	pgop.getArgOpr().setSession("$mithra$_pidString","【"+sui.pid+"】");
	        	pgop.getArgOpr().setSession("$mithra$_usrString",""+sui.id+"【"+sui.name+"】");
	        	
	        	roledBean rldBean = userBeanBase.getUsrRoled(sui.rid,connObj);
	        	rldBean.setUserId(sui.id);
	        	rldBean.setPassword(sui.password);
	        	rldBean.setPlaceId(sui.pid);
	        	rldBean.setUserName(sui.name);
	        	rldBean.setUsrRid(""+sui.rid);
	        	Vector vtr = roledBean.getUsrGroups(sui.rid,connObj);
	        	if(null != vtr){
	        		for(int i=0;i<vtr.size();i++)
	        			rldBean.addGroup((String)vtr.get(i));
	        	} // end of if
	        	pgop.getArgOpr().setSession("$mithra$_roledMap",rldBean);
	        	
	            // Generate menu map:
                String menuCls = jspInitInformation.getEnvironProperty ("mithra.menu.class","com.beldevio.mithra.omni.jsp.menu.cool.coolMenuBean");
                menuBeanBase vmb = (menuBeanBase) Class.forName (menuCls).newInstance ();
                vmb.setMenuRoledCatPrefix (jspInitInformation.getSysPrefix()+
                    jspInitInformation.getEnvironProperty("mithra.menu.roledcat.pfx","選單"));
                vmb.setMenuRoledCatSepStr (jspInitInformation.getEnvironProperty("mithra.menu.roledcat.sep","_"));
                vmb.setConnObject(connObj);
                vmb.genMap(sui.rid);
                System.out.println ("genMenuMap:" + vmb.toString());
	        	pgop.getArgOpr().setSession("$mithra$_menuMap",vmb);
	        	
	        	// Generate HTML menu:
	        	String menu = vmb.toString(sui.rid,sui.pid);
	        	if(null == menu || menu.trim().length() <= 0) menu = "<!--empty menu-->";
	        	pgop.getArgOpr().setSession("$mithra$_menuHTML",menu);
	        	
	            verifyFlag = true;
	        } else {
	        	clearUsrAuthSession(pgop);
	        	status = "密碼錯誤!!"; 
	        	verifyFlag = false;
	        } 
        }
        return verifyFlag;
    }
    
    
    /**
     * clearUsrAuthSession
     * clear all user authentication information in the session
     * @param pgop pageOperator
     */
    public void clearUsrAuthSession(pageOperator pgop){
    	pgop.getArgOpr().setSession("$mithra$_uid",null);
    	pgop.getArgOpr().setSession("$mithra$_menuHTML",null);
    	pgop.getArgOpr().setSession("$mithra$_loginTime",null);
    	pgop.getArgOpr().setSession("$mithra$_userTblRID",null);
    	pgop.getArgOpr().setSession("$mithra$_uid",null);
    	pgop.getArgOpr().setSession("$mithra$_userName",null);
    	pgop.getArgOpr().setSession("$mithra$_placeID",null);
    	pgop.getArgOpr().setSession("$mithra$_defaultFont","細明體");
    	pgop.getArgOpr().setSession("$mithra$_dateString",null);
    	pgop.getArgOpr().setSession("$mithra$_pidString",null);
    	pgop.getArgOpr().setSession("$mithra$_usrString",null);
    	pgop.getArgOpr().setSession("$mithra$_roledMap",null);
    	pgop.getArgOpr().setSession("$mithra$_menuMap",null);
    	pgop.getArgOpr().setSession("$mithra$_menuHTML",null);
    	pgop.getArgOpr().clearAllSessionValues();
    }
    
    /**
     * get error forward url.
     */
    public String getErrorForwardUrl(){
    	return errorForwardUrl;
    } // end of getErrorForwardUrl()
    
    /** 
     * returns login-xml processed by the bean.
     */
    public String getLoginXML(){
    	return lx;
    } // end of getLoginXML()
	    
    /** 
     * Return the id for this visitor
     */
    public String getName() {
        return (this.name);
    } // end of getName()
	
    /** 
     * returns user password.
     */
    public String getPasswd(){
    	return passwd;
    } // end of getPasswd()
    
    /** 
     * returns skipCheckPassword flag.
     */
    public boolean getSkipCheckPassword(){
    	return skipCheckPassword;
    } // end of getSkipCheckPassword()
    
    /** 
     * returns status string.
     */
    public String getStatus(){
    	return status;
    } // end of getStatus()
    
    /** 
     * returns successful forward url.
     */
    public String getSuccessfulUrl(){
    	return successfulForwardUrl;
    } // end of getSuccessfulUrl()
    
    /** 
     * Return the url to which this user requested evaluation (if any)
     */
    public String getUrl(){
    	return url;
    } // end of getUrl()
    
    /**
     * escapes single quotes, and on MySQL/MariaDB backslashes, for use inside an SQL string literal
     */
    private static String sqlQuote(adoConnection conn, String val){
    	return (null == val) ? null : opString.ckSqlStr(val, conn);
    }
    
    /**
     * getUsrInfoFromCertInfo
     * use subject and issuer to find out the user information (account, password encrypted)
     * and the certificate data(encoded)
     * @param conn adoConnection
     * @param subject String
     * @param issuer String
     * @return String[], if find out, then String[0] is the account, String[1] is the
     * certificate data (encoded)...else both are null
     * @exception Exception
     */
    public static String[] getUsrInfoFromCertInfo(adoConnection conn,String subject,String issuer) throws Exception {
    	String __sql = " select * from tUsrCertMapping where subject=" +
    	                               "'" + sqlQuote(conn, subject) + "' and " +
    	                               " issuer=" +
    	                               "'" + sqlQuote(conn, issuer) + "'";
    	adoResultSet urs = conn.createResultSet(__sql);
    	String[] info = new String[2];
    	info[1] = null;
    	info[0] = null;
    	try{
    		if(false == urs.EOF()){
    			info[0] = urs.getString("usr");
    			info[1] = urs.getString("cert");
    		}
    	}catch(Exception exp){
    		exp.printStackTrace();
    	}finally{
    		urs.close();
    	}
    	return info;
    } // end of getUsrInfoFromCertInfo()
	
    /**
     * procLoginXmlRequest
     * XML related methods
     * @param pgop pageOperator
     * @param loginXml String
     * @return boolean, if valid, then return true
     */
    public boolean procLoginXmlRequest(pageOperator pgop,String loginXml) throws Exception{
    	// authentication here!!
		boolean vflag = this.authByRequest(pgop,loginXml);
		if(true == vflag) {
	            if(null == url || url.length() <= 0)
	                url = pgop.getArgOpr().getRequest().getRequestURI();
			pgop.getArgOpr().getResponse().sendRedirect(url);
		}
    	return vflag;
    } // end of procLoginXmlRequest()
    
    /**
     * getUsrPassword
     * get user password from the page connection
     * @param pgop pageOperator
     * @param usr String
     * @return String
     */
    public String getUsrPassword(pageOperator pgop,String usr){
    	String passwd = null;
    	String __sql = "select * from " + "tUser".toLowerCase() + 
                                  " where UserID='" + sqlQuote(pgop.getConnection(), usr) + "'";
    	adoResultSet urs = null;
    	try{
    		urs = pgop.getConnection().createResultSet(__sql);
    		try{
    			passwd = urs.getString("Password");
    		}catch(Exception exp){
    			exp.printStackTrace();
    		}
    	}catch(Exception exp){
    		exp.printStackTrace();
    	}finally{
    		if(null != urs)
    		try{
    			urs.close();
    		}catch(Exception exp){
    		}
    	}
    	return passwd;
    } // end of getUsrPassword()
    
    /**
     * set url
     */ 
    public void set(String url){
    	this.url = url;
    } // end of set
	
    /**
     * set connObj
     */
    public void setConnObject(adoConnection obj){
    	connObj = obj;
    }// end of setConnObject()
    
    /**
     * set error forward url.
     */
    public void setErrorForwardUrl(String val){
    	errorForwardUrl = val;
    } // end of setErrorForwardUrl()
    
    /**
     * set loginXML processed by the bean.
     */
    public void setLoginXML(String lx){
    	this.lx = lx;
    } // end of setLoginXML()

	public void setName(String name) {
        this.name = name;
    } // end of setName()
	
    /** 
     * set user password
     */
    public void setPasswd(String passwd){
    	this.passwd=passwd;
    } // end of setPasswd()
    
    /** 
     * set skipCheckPassword flag.
     */
    public void setSkipCheckPassword(boolean flag){
    	skipCheckPassword = flag;
    } // end of setSkipCheckPassword()
    
    /**
     * set successful forward url.
     */
    public void setSuccessfulUrl(String val){
    	successfulForwardUrl = val;
    } // end of setSuccessfulUrl()
    
    /**
     * verifyLoginXML
     * here is the login xml processor
     * reset this jsp/java bean object according to
     * the result of the xml process
     */
    public boolean verifyLoginXML(pageOperator pgop,String loginXml){
	    String lXml = "";
	    String vndr = "";
        boolean retVal = false;
    	if(true == sysSettingDefs.debugFlag){
    		System.out.println("loginXml:\n"+loginXml);
    	}
	    lXml = loginXml;
	    if ((null != loginXml) && (lXml.trim().length() > 0)) {
	    	try{
		        loginXmlOprMessage lxmlOpr =
		          new loginXmlOprMessage();
			    try {
			    	lxmlOpr.reset(lXml);
			    } catch(Exception exp){
			    	exp.printStackTrace();
			    }
			    vndr = lxmlOpr.getVendorName();
			      
			    mthPlugInOpr.setProviderArgu(
			      "pluginDbOprConnLabel",
			      pgop.getConnection());
			    mthPlugInIntf tObj = 
			      mthPlugInOpr.getObjectByProvider(vndr);
			    usrLogin lgObj = null;
			    try{
			    	if(tObj instanceof usrLogin){
			    		lgObj = (usrLogin)tObj;
						Boolean skipFlag = new Boolean(getSkipCheckPassword());
			    		lgObj.addArgu(skipCheckPwdLabel,skipFlag);
				        usrLogin.loginArguPlaintext lap = 
				          new usrLogin.loginArguPlaintext();
				        lap.conn = pgop.getConnection();
				        lap.xmlObject = lxmlOpr;
			    		lgObj.setArgument(lap);
			    	}
			    }catch(Exception exp){
			    	exp.printStackTrace();
			    }
			    if ((null != lgObj) && (lgObj.isValid() == true)) {
				    try{
				    	String usr = lgObj.getUsrProfileName();
				    	this.name = usr;
					    if(null != (passwd = this.getUsrPassword(pgop,usr))){
			    	    	this.setSuccessfulUrl(lxmlOpr.getSuccessfulUrl());
			    	    	this.setErrorForwardUrl(lxmlOpr.getErrorUrl());
			    	    	retVal = true;
					    }     	
				    }catch(Exception exp){
				    	exp.printStackTrace();
				    }
	        	} // end of if
	    	}catch(Exception exp){
	    		exp.printStackTrace();
	    	}
        } // end of if 
        return retVal;      
    } // end of verifyLoginXML()
    
}
