/*
 * Holds a revocation table together with its this-update and next-update dates. isRevoked only
 * checks whether the given BigInteger is a key, so the table's values are never read. The caller's
 * Hashtable is kept as given and returned by getRevokedht, so changes made on either side are seen
 * by both.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import java.math.BigInteger;
import java.util.Date;
import java.util.Hashtable;

public class twcaCRLobject {
	
	
	private Hashtable revoketable;
	private Date ThisUpdate;
	private Date NextUpdate;

	public twcaCRLobject(Hashtable Revokeht , Date inThisUpdate , Date inNextUpdate){
		 revoketable = Revokeht;
		 ThisUpdate  = inThisUpdate;
		 NextUpdate  = inNextUpdate;
	 }

	 public Date getThisUpdate(){
		return ThisUpdate;
	 }

	 public Date getNextUpdate(){
		 return NextUpdate;
	 }

	 public boolean isRevoked(BigInteger certSn){
		 return revoketable.containsKey(certSn);
	 }

	 public Hashtable getRevokedht(){
		 return revoketable;
	 }
	 
	 public static void main(String args[]) {
		 
	 }
}
