/*
 * Holds one certificate rule record: rule number and name, media type, subject and issuer name
 * rules, and an intermediate certificate with its hash. It also keeps a set of apName strings the
 * record belongs to, stored as Hashtable keys whose values are always true.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.jaldera.jce.provider.iX509Certificate;

import java.util.Hashtable;

public class vaCertRule {
	
	 private String EERuleNumber;	//到期末憑證憑證規則編號
	 private String EERuleName;	//到期末憑證憑證規則名稱
	 private int  EEMediaType;	//憑證媒體型態
	 private String EESubjectRule;	//憑證主體名稱規則
	 private String EEIssuerRule;	//憑證簽發者名稱規則
	 private iX509Certificate UCACert;	//中繼憑證
	 private String UCACertHash;	//中繼憑證認證機構憑證指紋

	 private Hashtable apNamesht = new Hashtable();
	 
	 public vaCertRule(String eeRuleNumber,String eeRuleName,int eeMediaType,String eeSubjectRule,String eeIssuerRule,
			  iX509Certificate ucaCert,String ucaCertHash){
		 
		 EERuleNumber = eeRuleNumber;
		 EERuleName = eeRuleName;
		 EEMediaType = eeMediaType;
		 EESubjectRule = eeSubjectRule;
		 EEIssuerRule = eeIssuerRule;
		 UCACert = ucaCert;
		 UCACertHash = ucaCertHash;
		 
	 } 
	 
	 /**
	  * Same as the first constructor but also registers apName. Hashtable rejects null keys, so a
	  * null apName throws NullPointerException.
	  */
	 public vaCertRule(String eeRuleNumber,String eeRuleName,int eeMediaType,String eeSubjectRule,String eeIssuerRule,
			 iX509Certificate ucaCert,String ucaCertHash,String apName){
		 
		 EERuleNumber = eeRuleNumber;
		 EERuleName = eeRuleName;
		 EEMediaType = eeMediaType;
		 EESubjectRule = eeSubjectRule;
		 EEIssuerRule = eeIssuerRule;
		 UCACert = ucaCert;
		 UCACertHash = ucaCertHash;
		 apNamesht.put(apName,new Boolean(true));
		 
	 } 
	 
	 public boolean isContainapName(String apName){
		 return apNamesht.containsKey(apName);
	 }

	 /**
	  * Returns the live table, so callers that change it change this rule's set.
	  */
	 public Hashtable getapNames(){
		 return apNamesht;
	 } 
	 
	 /**
	  * Adds one apName to the set; adding one that is already present leaves the set as it was.
	  */
	 public void setapNames(String apName){
		  apNamesht.put(apName,new Boolean(true));
	 }


	 public String getEERuleNumber(){
		 return EERuleNumber;
	 }
	 
	 public String getEERuleName() {
		 return EERuleName ;
	 } 
	 
	 public int getEEMediaType()  {
		 return EEMediaType;
	 }	 
	 
	 public String getEESubjectRule()  {
		 return EESubjectRule;
	 }	
	 
	 public String getEEIssuerRule()  {
		 return EEIssuerRule;
	 }	
	 
	 public iX509Certificate getUCACert()  {
		 return UCACert;
	 }		
	 
	 public String getUCACertHash()  {
		 return UCACertHash;
	 }	
	 
	 

	
 
}
