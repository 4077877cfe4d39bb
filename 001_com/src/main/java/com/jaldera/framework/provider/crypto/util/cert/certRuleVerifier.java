/*
 * Matches an end-entity certificate against a table of vaCertRule entries. It returns the CA
 * certificate hash from the first rule that fits and whose CA public key verifies the
 * certificate's signature. initCertRuleTable must be called first, since both lookups read
 * ruleTable directly. One lookup compares a reduced subject DN and the full issuer DN for equality
 * with the rule's patterns. The other tests with isPartOf and also requires the rule to list an
 * application name. A failure in any one rule is printed and that rule is skipped, and null means
 * no rule succeeded.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.asn1.x509.X509Name;
import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.crypto.util.utilCryptoProviderBase;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.jce.provider.iX509Certificate;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class certRuleVerifier extends utilCryptoProviderBase {

	/**
	 * Only its values are read, each cast to vaCertRule; the keys are never used.
	 */
	private Hashtable ruleTable;
	public void initCertRuleTable(Hashtable certRuleTable){
		this.ruleTable = certRuleTable;
	}

	public String verifyCertRule(iX509Certificate eeCert) {
		String ucaCertHash = null;

		// A null certificate yields null, the same answer as when no rule matches.
		if(eeCert == null) return ucaCertHash;

		String eeCertSubjectDn = "";
		String eeCertIssuerDn = "";

		X509Name subject = new X509Name(eeCert.getSubjectDN().toString());
		X509Name issuer = new X509Name(eeCert.getIssuerDN().toString());
		
		// keep only the OU, O and C parts of the subject for the rule comparison
		Vector oid = new Vector();
		Vector val = new Vector();
		X509Name subjectdn = null;
		Iterator SubjectOIDIt = subject.getOIDs().iterator();
		Iterator SubjectValIt = subject.getValues().iterator();
		while (SubjectOIDIt.hasNext()) {
		  Object OID = SubjectOIDIt.next();
		  // The value iterator is advanced in step with the OID iterator, pairing each attribute
		  // type with its own value.
		  Object VAL = SubjectValIt.next();
		  // Other attributes such as CN are dropped. For subject CN=user1,OU=Sales,O=Example,C=US
		  // the rule must match OU=Sales,O=Example,C=US, with the order following the certificate.
		  if (OID.equals(X509Name.OU)){
		  	oid.add(OID);
		  	val.add(VAL);
		  }else if (OID.equals(X509Name.O)){
		  	oid.add(OID);
		  	val.add(VAL);
		  }else if (OID.equals(X509Name.C)){
		  	oid.add(OID);
		  	val.add(VAL);
		  }
		}
		subjectdn = new X509Name(oid,val);
		
		sysPrint.debugPrint(9, "[certRuleVerifier] ruleTable.size():" +ruleTable.size() ); 
		Collection tablelist = ruleTable.values();
		Iterator it=tablelist.iterator();
		X509Name ruleName = null;
		
		// Hashtable iteration order is unspecified, so when several rules match, which hash comes
		// back depends on that order.
		while (it.hasNext()){
			
			try {
				vaCertRule rule = (vaCertRule)it.next();
				String subjectRule = rule.getEESubjectRule();
				ruleName = new X509Name(subjectRule);
				
				if(ruleName.compareTo(subjectdn)==0){
					
					String issuerRule = rule.getEEIssuerRule();
					ruleName = new X509Name(issuerRule);
					if(ruleName.compareTo(issuer)==0){
						iX509Certificate ucaCert = rule.getUCACert();
						// verify throws on a bad signature, which skips this rule through the
						// catch and lets the loop try the remaining rules.
						eeCert.verify(ucaCert.getPublicKey());
						ucaCertHash = rule.getUCACertHash();
						
						sysPrint.debugPrint(9, "[certRuleVerifier] ucaCertHash:" + ucaCertHash );		
						break;				
					}else{
						sysPrint.debugPrint(9, "[certRuleVerifier] issuerdn:" + issuer.toString() ); 
						sysPrint.debugPrint(9, "[certRuleVerifier] issuerRule:" + ruleName.toString() ); 					
					}
						
				}else{
					sysPrint.debugPrint(9, "[certRuleVerifier] subjectdn:" +subjectdn.toString() ); 
					sysPrint.debugPrint(9, "[certRuleVerifier] subjectRule:" + ruleName.toString() ); 
				}
			} catch (Exception e) {
				// Errors from the cast, DN parsing or signature check are only printed, and the
				// loop continues with the next rule.
				System.out.println("[certRuleVerifier Deamon]"+e.toString());
			} 
		}

		return ucaCertHash;
	}

	public String verifyCertRule(String apName,iX509Certificate eeCert) {
		String ucaCertHash = null;

		if(eeCert == null) return ucaCertHash;

		String eeCertSubjectDn = "";
		String eeCertIssuerDn = "";
		X509Name subject = new X509Name(eeCert.getSubjectDN().toString());
		X509Name issuer = new X509Name(eeCert.getIssuerDN().toString());
		
		sysPrint.debugPrint(9, "[certRuleVerifier] ruleTable.size():" +ruleTable.size() ); 
		Collection tablelist = ruleTable.values();
		Iterator it=tablelist.iterator();
		X509Name ruleName = null;
		
		while (it.hasNext()){
			
			try {
				vaCertRule rule = (vaCertRule)it.next();
				String issuerRule = rule.getEEIssuerRule();
				ruleName = new X509Name(issuerRule);
				
				// Unlike the first overload, this one tests the full subject including CN and
				// matches with isPartOf rather than with compareTo equal to zero.
				if(issuer.isPartOf(ruleName)){
					String subjectRule = rule.getEESubjectRule();
					ruleName = new X509Name(subjectRule);					
					   
					if(subject.isPartOf(ruleName)){
						// A rule whose issuer and subject fit but which does not contain apName is
						// passed over without logging.
						if(rule.isContainapName(apName)){
							iX509Certificate ucaCert = rule.getUCACert();
							eeCert.verify(ucaCert.getPublicKey());
							ucaCertHash = rule.getUCACertHash();
							
							sysPrint.debugPrint(9, "[certRuleVerifier] ucaCertHash:" + ucaCertHash );		
							break;
						}
						
					}else{
							sysPrint.debugPrint(9, "[certRuleVerifier] subjectdn:" +subject.toString() ); 
							sysPrint.debugPrint(9, "[certRuleVerifier] subjectRule:" + ruleName.toString() ); 
					}
					
				}else{
					sysPrint.debugPrint(9, "[certRuleVerifier] issuerdn:" + issuer.toString() ); 
					sysPrint.debugPrint(9, "[certRuleVerifier] issuerRule:" + ruleName.toString() ); 
				}
			} catch (Exception e) {
				System.out.println("[certRuleVerifier Deamon]"+e.toString());
			} 
		}

		return ucaCertHash;
	}

	 public String getAlias() {
        return "com.welnotix.ra.RA.provider.base";
    }

	public void setArgu(String argName, Object argVal) {
		providerIntf.argMap.put(argName, argVal);
	}

	public Object getArgu(String argName) {
		return providerIntf.argMap.get(argName);
	}

	public boolean hasMethod(String mthName) throws methodNotFund {
		return false;
	}

	public void onConstructMethod(String argXml) {
	}

	public int getSize() {
		return -1;
	}

}
