/*
 * Abstract daemon thread base for an upload service configured through servlet init parameters.
 * getServletParams validates those parameters, reads identity fields from an application X.509
 * certificate and computes the first upload time, and only then sets runFlag. The URL, ID, retry,
 * interval, certificate fields and schedule are static, so every instance and clone shares them
 * and the last successful call overwrites them. Constructors run initialize to choose a log
 * provider; subclasses supply cloneMe and may override the no-op lifecycle hooks.
 */
package com.jaldera.framework.provider.manager.daemon;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.crypto.util.cert.certPathPoolVerifier;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;
import com.jaldera.framework.provider.manager.log.logProviderBase;
import com.jaldera.framework.provider.manager.log.stdoutLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

public abstract class proofManageDaemon extends threadProviderBase {
	// 計次上傳服務所需參數	
    // 計次上傳端點網址
	static String proofUrl=null;
    // 計次服務ID
	static String proofID=null;
    // 重試次數	
    static int defaultRetryCount=0;
    // 休息間隔
	static int defaultInterval=0;
	// 本應用程式憑證的 subject欄位
	public static String appC=null;
	public static String appO=null;
	public static String appOU=null;
	public static String appCN=null;
	// 本應用程式憑證的serial
	public static String appSerial=null;	
	// 上次上傳時間
	static Calendar lastTime=null;
	// 下次上傳時間
	static Calendar nextTime=null;
	
	
	/**
	 * Returns null in this class unless a subclass overrides it.
	 */
	public certPathPoolVerifier getVerifier(){
		return null;
	}
	
	/**
	 * 讀取由ServletContext所設定的參數
	 * @param ctxt
	 * @throws Exception
	 */
	public void getServletParams(ServletContext ctxt) throws Exception{
		// Checks run in a fixed order and stop by throwing at the first missing or wrong
		// parameter, so runFlag is only set once all of them pass. StartupProofService must equal
		// TRUE ignoring case: 'true' passes and 'yes' fails.
		String StartupProofService = ctxt.getInitParameter("StartupProofService");
    	if (StartupProofService == null)
    		throw new Exception("計次服務參數錯誤, 請檢查 <param-name>StartupProofService</param-name>");
    	if (StartupProofService.compareToIgnoreCase("TRUE") != 0)
    		throw new Exception("計次服務參數錯誤, 請檢查 <param-name>StartupProofService</param-name>\n<param-value>True</param-value>");
    	
	    proofUrl = ctxt.getInitParameter("ProofURL");
    	if (proofUrl == null)
    		throw new Exception("計次服務參數錯誤, 請檢查 <param-name>ProofURL</param-name>");
    	
    	String proofAppCert = ctxt.getInitParameter("ProofAppCert");
    	if (proofAppCert == null)
    		throw new Exception("計次服務參數錯誤, 請檢查 <param-name>ProofAppCert</param-name>");
    	
		// Any failure while opening or parsing the certificate, including a malformed subject, is
		// replaced by one generic exception naming the file, and the original cause is not
		// attached.
		InputStream is = null;
		try{
        	// open input stream appCert
			is = new FileInputStream(proofAppCert);
        	// find a certificate factory
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// generate X509 certificate
			X509Certificate cert = (X509Certificate)cf.generateCertificate(is);
			// 取得 Certificate Object 的 Subject Hashtable
			Hashtable subject = x509NameToHashtable(cert.getSubjectX500Principal().toString());
		    appC=getSubjectC(subject);
	        appO  = getSubjectO(subject);
	        appOU = getSubjectOU(subject);
	        // remove the prefix up to ':'
	        int index=appOU.indexOf(":");
	        // getSubjectName returns an empty string rather than null for a missing OU, so indexOf
	        // cannot fail here. Text is dropped only up to a colon at position 1 or later:
	        // 'ID:Sales' becomes 'Sales', while ':Sales' stays unchanged.
	        if (index>0)
	        	appOU=appOU.substring(index+1);
	        appCN  = getSubjectCN(subject);
			// 取得 Certificate Object 的 serialnumber
	        BigInteger serial=cert.getSerialNumber();
	        // The serial is kept as uppercase hexadecimal without leading zeros; for example,
	        // serial 255 becomes 'FF'.
	        appSerial=serial.toString(16).toUpperCase();
	        
		}catch(Exception e){
			throw new Exception("計次服務參數錯誤, 請檢查檔案："+proofAppCert+"，是否存在．");
		}finally{
			if (is != null)
				try{ is.close(); }catch(Exception e){}
		}
			
		//取得目前時間
		Calendar currentTime=Calendar.getInstance();			
		// 初始化 lastTime and nextTime
		lastTime=Calendar.getInstance();
		nextTime=Calendar.getInstance();
		// 取得設定時間
		int hour=0;
		int minute=0;
		int second=0;
		// Read as hour:minute:second, and any missing or non-numeric part stays 0. An absent
		// parameter therefore means 00:00:00, and '2:30' means 02:30:00.
		String proofUploadTime = ctxt.getInitParameter("ProofUploadTime");
	    sysPrint.cDebugPrintln(8,"proofUploadTime : "+ proofUploadTime);
		if (proofUploadTime != null)
		{
			StringTokenizer st = new StringTokenizer(proofUploadTime, ":");
		 	try {
		 		hour=Integer.parseInt(st.nextToken());
		    	}catch(Exception e){
		    	}
		 	if (st.hasMoreTokens()){
		 		try {
		 			minute=Integer.parseInt(st.nextToken());
		    	}catch(Exception e){
		    	}
		 	}
		    if (st.hasMoreTokens()){
		 		try {
		 			second=Integer.parseInt(st.nextToken());
		    	}catch(Exception e){
		    	}
		    }
		 	
		 }
		 // lastTime becomes today at the configured time. If that moment has already passed,
		 // nextTime moves to the same time tomorrow: with '02:30' at 10:00, nextTime is tomorrow
		 // 02:30:00, while at 01:00 it is today 02:30:00.
		 lastTime.set(Calendar.HOUR_OF_DAY,hour);
		 lastTime.set(Calendar.MINUTE,minute);
		 lastTime.set(Calendar.SECOND,second);
		 lastTime.set(Calendar.MILLISECOND,0);
		 nextTime=(Calendar)lastTime.clone();
		 // 目前時間已經超過設定,下一次在明天的同一時間
		 // 計算下次上傳時間
		 if (currentTime.after(lastTime))
		 	 nextTime.add(Calendar.DAY_OF_MONTH,1);
		    
	    proofID = ctxt.getInitParameter("ProofID");
    	if (proofID == null)
    		throw new Exception("計次服務參數錯誤, 請檢查 <param-name>ProofID</param-name>");
		// Integer.parseInt throws on a missing (null) or non-numeric value, so the retry count
		// falls back to 3 and, below, the interval falls back to 10.
		try {
	    	defaultRetryCount=Integer.parseInt(ctxt.getInitParameter("ProofRetryCount"));
	    }catch(Exception e){
	    	defaultRetryCount=3;
	    }
	    try {
	    	defaultInterval=Integer.parseInt(ctxt.getInitParameter("ProofInterval"));
	    }catch(Exception e){
	    	defaultInterval=10;
	    }
	    // Reached only after the certificate and every required parameter have been read without
	    // error.
	    runFlag=true;
	}
	
	//計次上傳服務之log檔路徑
	String proofLogPath="";
	/**
	 * Stores the path on this instance, unlike the static service settings, and echoes it to the
	 * debug output.
	 */
	public void setProofLogPath(String path){
		proofLogPath=path;
		sysPrint.cDebugPrintln("proofLogPath="+proofLogPath,0);
	}
	/**
	 * Resets runFlag, then looks for construction properties under the objs_map argument. A log
	 * provider is taken from them only if it is a logProviderBase. Otherwise, or when the
	 * properties are absent, a new stdoutLog is used, so log is never null afterwards.
	 */
	public void initialize(){
		runFlag=false;		
		Object pobj=null;
		pobj=getArgu("com.jaldera.framework.prv.construct.objs_map");
		if( null!=pobj && pobj instanceof oprProperties){
			props=(oprProperties)pobj;
			Object lobj=props.getArgu("com.jaldera.framework.prv.log");
			if(null!=lobj && lobj instanceof logProviderBase){
				log=(logProviderBase)lobj;	
			}
			else{
				log=new stdoutLog();
			}
		}
		else{
			log=new stdoutLog();
		}
	}
	/**
	 * Both constructors run initialize after the superclass constructor, so a log provider is in
	 * place before any other method is called.
	 */
	public proofManageDaemon() {
		super();
		initialize();
	}
	
	public proofManageDaemon(String path) {
		super();
		initialize();
	}
		
	/**
	 * Each subclass returns its own copy, which still shares the static settings read by
	 * getServletParams.
	 */
	public abstract threadProviderBase cloneMe() throws Exception;
	
	//Runner's Properties's Object
	oprProperties props=null;
	//Runners' log provider
	logProviderBase log=null;
	/**
	 * Becomes true only when getServletParams completes; initialize resets it to false.
	 */
	boolean runFlag=false;
	
	/**
	 * Default hook that accepts every start request; onTerminate does the same, and daemonMain
	 * does nothing unless overridden.
	 */
	public boolean onStart(Object argu) {//do initial stuff
		return true;
	}
			
	public boolean onTerminate(Object argu) {
		//do terminal stuff
		return true;
	}
	
	public void daemonMain(){		
	}

	/**
	 * Splits a subject string on commas into a name-to-value table and returns null for null or
	 * empty input. A quoted value containing commas is rejoined: 'O="Acme, Inc."' splits into
	 * 'O="Acme' and ' Inc."', becomes 'O=Acme, Inc."', and after the last character is dropped, O
	 * maps to 'Acme, Inc.'.
	 */
	Hashtable x509NameToHashtable(String x509name) {
        Hashtable ret = null;
        if (x509name != null && x509name.length() != 0)
        {
            ret = new Hashtable();
            
            StringTokenizer tok = new StringTokenizer(x509name, ",", false);
            int count = tok.countTokens();
            String sz, szLast = null;
            int f = 0;
            for (int i=0; i<count; i++)
            {
                sz = tok.nextToken();
                // 測試subject中是否包含 "=\""，有的話代表該value中有","符號而被加上double quote，下面的程式碼取出屬於同一組value值
                if( sz.indexOf("=\"")>0 ){
                	sz=sz.replaceFirst("=\"", "=");
                	// count drops by one for each extra token consumed, so the outer loop stops at
                	// the real end. A quote that never closes makes nextToken throw.
                	while(sz.indexOf("\"")<=0){
                		sz = sz + ",";
                		sz = sz + tok.nextToken();
                		count--;
                	}
                	sz=sz.substring(0,sz.length()-1);
                }
        		// Keys are trimmed because tokens after the first begin with a space; a token
        		// without '=' makes substring throw.
        		f = sz.indexOf("=");
                String key = sz.substring(0, f).trim();
                String value = sz.substring(f+1);
                szLast = "";
                // A repeated name keeps all its values in order, joined by ', ': two OU entries
                // 'A' and 'B' give 'A, B'.
                if (ret.containsKey(key)) // 重複的 name << OU, CN
                {
                    szLast = (String)ret.get(key);
                    szLast += ", ";
                }
                szLast += value;
                ret.put(key, szLast);
            }
        }
        return ret;
    }

    public String getSubjectC(Hashtable subject)     { return getSubjectName(subject, "C"); }
    public String getSubjectO(Hashtable subject)     { return getSubjectName(subject, "O"); }
    public String getSubjectOU(Hashtable subject)    { return getSubjectName(subject, "OU"); }
    public String getSubjectCN(Hashtable subject)    { return getSubjectName(subject, "CN"); }

    /**
     * Returns an empty string, never null, when the table is null or lacks the name.
     */
    private String getSubjectName(Hashtable subject, String str){
        String ret = "";
        if (subject != null && subject.containsKey(str)){
            ret=(String)subject.get(str);
        }
        return ret;
    }
}
