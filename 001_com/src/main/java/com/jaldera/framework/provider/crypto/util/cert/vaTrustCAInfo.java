/*
 * Holds a trusted CA certificate with its subject, issuer, certificate hash and issuer's hash. It
 * also keeps a set of apName strings, stored as Hashtable keys whose values are always true.
 * Membership is tested with isContainapName and extended with setapNames.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.jaldera.jce.provider.iX509Certificate;

import java.util.Hashtable;

public class vaTrustCAInfo {
	
	private String Subject;	//中繼(或自發)憑證主體名稱(SubjectDN)
	private String Issuer; //中繼(或自發)憑證簽發者名稱(IssuerDN)
	private String CertHash; //中繼(或自發)憑證憑證指紋
	private iX509Certificate Cert;//中繼(或自發)憑證
	private String IssuerCertHash; //中繼(或自發)憑證簽發者憑證指紋

	private Hashtable apNamesht = new Hashtable();
	 
 	 public vaTrustCAInfo(String subject,String issuer,String certHash,iX509Certificate cert,String issuerCertHash){
		 
		 Subject = subject;
		 Issuer = issuer;
		 CertHash = certHash;
		 Cert = cert;
		 IssuerCertHash = issuerCertHash;
		 
	 } 
	 
	 /**
	  * Also registers apName; a null apName throws NullPointerException because Hashtable rejects
	  * null keys.
	  */
	 public vaTrustCAInfo(String subject,String issuer,String certHash,iX509Certificate cert,String issuerCertHash,String apName){
		 
		 Subject = subject;
		 Issuer = issuer;
		 CertHash = certHash;
		 Cert = cert;
		 IssuerCertHash = issuerCertHash;
		 apNamesht.put(apName,new Boolean(true));
		 
	 } 
	 
	 public boolean isContainapName(String apName){
		 return apNamesht.containsKey(apName);
	 }

	 /**
	  * Returns the live table, not a copy, so outside changes alter this record's set.
	  */
	 public Hashtable getapNames(){
		 return apNamesht;
	 } 
	 
	 public void setapNames(String apName){
		  apNamesht.put(apName,new Boolean(true));
	 } 

	 public String getSubjectDN(){
		 return Subject;
	 }
	 
	 public String getIssuerDN() {
		 return Issuer ;
	 } 
	 
	 public String getCertHash()  {
		 return CertHash;
	 }	 
	 
	 public iX509Certificate getCert()  {
		 return Cert;
	 }	
	 
	 public String getIssuerCertHash()  {
		 return IssuerCertHash;
	 }	
 
}
