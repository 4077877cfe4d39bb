/*
 * Holds an intermediate CA certificate with its names, hashes and CRL location, plus an in-memory
 * revocation list cache and the error code and message from the last CRL retrieval. setCRL keeps
 * the cached list, its in-use flag and its update time consistent. A set of apName strings records
 * the names this CA is registered under.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.jaldera.jce.provider.iX509Certificate;

import java.util.Date;
import java.util.Hashtable;

public class vaUCAInfo {

	  private String UCASubject;	//中繼憑證認證機構主體名稱(SubjectDN)	
	  private String UCAIssuer; //中繼憑證認證機構簽發者名稱(IssuerDN)	
	  private String UCACertHash; //中繼憑證認證機構憑證指紋
	  private iX509Certificate UCACert;	//中繼憑證
	  private String IssuerCertHash;//中繼憑證認證機構簽發者憑證指紋
	  private String CDP; //註銷清單URL
	  private boolean CRLCacheInMemory;//註銷清單是否在使用中
	  private boolean defaultCacheInMemory; //註銷清單是否保存於記憶體
	  private twcaCRLobject Crl;//註銷清單物件
	  private Date crlUpdateTime; //註銷清單最後更新時間
	  private int  CrlErrorCode=0;  //註銷清單取得時的錯誤碼
	  private String CrlErrorMsg=null; //註銷清單取得時的錯誤訊息
	  
	  private Hashtable apNamesht = new Hashtable();
	  
	  /**
	   * Builds one instance with placeholder strings and no certificate; it prints and returns
	   * nothing.
	   */
	  public static void main(String []args)throws Exception{
		  new vaUCAInfo("xxx","xxx","xxx",null,"xxx","xxx",false,"xxxx");
	  }
 
	 /**
	  * Starts with no cached CRL and the in-use flag false, whatever defaultCache is.
	  */
	 public vaUCAInfo(
			 String ucaSubject,String ucaIssuer,String ucaCertHash,iX509Certificate ucaCert,String issuerCertHash,String cdp,boolean defaultCache
	 ){
		 
		 UCASubject = ucaSubject;
		 UCAIssuer = ucaIssuer;
		 UCACertHash = ucaCertHash;
		 UCACert = ucaCert;
		 IssuerCertHash = issuerCertHash;
		 CDP = cdp;
		 CRLCacheInMemory = false;
		 defaultCacheInMemory = defaultCache;
		 Crl = null;
		 crlUpdateTime = null;
		 
	 } 
	 
	 /**
	  * Unlike the first constructor, this one starts the in-use flag equal to defaultCache even
	  * though no CRL is held yet, and it registers apName, which must not be null.
	  */
	 public vaUCAInfo(
			 String ucaSubject,String ucaIssuer,String ucaCertHash,iX509Certificate ucaCert,String issuerCertHash,String cdp,boolean defaultCache,String apName
	 ){
		 
		 UCASubject = ucaSubject;
		 UCAIssuer = ucaIssuer;
		 UCACertHash = ucaCertHash;
		 UCACert = ucaCert;
		 IssuerCertHash = issuerCertHash;
		 CDP = cdp;
		 defaultCacheInMemory = defaultCache;
		 CRLCacheInMemory = defaultCache;
		 Crl = null;
		 crlUpdateTime = null;
		 apNamesht.put(apName,new Boolean(true));
		 
	 } 
	 
	 public boolean isContainapName(String apName){
		 return apNamesht.containsKey(apName);
	 }

	 /**
	  * Stays 0, with the message null, until the setters are called; this class never sets them
	  * itself.
	  */
	 public int getCrlErrorCode(){
		return CrlErrorCode;
	 }

	 public void setCrlErrorCode(int ErrorCode){
		 CrlErrorCode = ErrorCode;
	 }

	 public String getCrlErrorMsg(){
		 return CrlErrorMsg;
	 }

	 public void setCrlErrorMsg(String ErrorMsg){
		 CrlErrorMsg = ErrorMsg;
	 }

	 public Hashtable getapNames(){
		 return apNamesht;
	 } 
	 
	 public void setapNames(String apName){
		  apNamesht.put(apName,new Boolean(true));
	 }

	 public String getUCASubject(){
		 return UCASubject;
	 }
	 
	 public String getUCAIssuer() {
		 return UCAIssuer ;
	 } 
	 
	 public String getUCACertHash()  {
		 return UCACertHash;
	 }	 
	 
	 public iX509Certificate getUCACert()  {
		 return UCACert;
	 }	
	 
	 public String getIssuerCertHash()  {
		 return IssuerCertHash;
	 }	
	 
	 public String getCDP()  {
		 return CDP;
	 }	
	 
	 public boolean getCRLCacheInMemory()  {
		 return CRLCacheInMemory;
	 }	
	 
	 public  boolean getDefaultCacheInMemory(){
		 
		 return defaultCacheInMemory;
	 }
	 
	 public twcaCRLobject getCRL(){
		 return Crl;
	 }

	 public Date getCRLUpdateTime(){
		 return crlUpdateTime;
	 }

	 /**
	  * A non-null CRL sets the in-use flag and stores updateTime. A null CRL clears the flag and
	  * forces the update time to null, so setCRL(null, now) still leaves getCRLUpdateTime
	  * returning null.
	  */
	 public void setCRL(twcaCRLobject crl ,Date updateTime){
		 Crl = crl;
		 if(Crl == null){
			 CRLCacheInMemory = false;
		 }else{
			 CRLCacheInMemory = true;
		 }
		 crlUpdateTime = updateTime;
		 
		 if(Crl == null)
			 crlUpdateTime = null;
			 
	 }
}
