/*
 * Declares the cryptographic operations that a server manager provider must offer on top of
 * srvManrProviderIntf. These are OCSP and certificate checks given PEM text or certificate bytes
 * and an OCSP URL, cipher and sign over byte arrays with a named algorithm, and several
 * signature-verify variants returning a boolean, an int or a String. Every call takes an
 * AuthentSysInfor first and may throw any Exception, so callers must handle failures.
 */
package com.jaldera.framework.provider.manager.server.ss;

import com.jaldera.framework.provider.manager.server.srvManrProviderIntf;
import com.jaldera.wsm.intf.AuthentSysInfor;

public interface cryptoManrProviderIntf extends srvManrProviderIntf {
	int ocspVerify( AuthentSysInfor authinfor, String pem, String ocspURL ) throws Exception;
	byte[] cipher( AuthentSysInfor authinfor, byte[] inArray,String algorithm, boolean flag ) throws Exception;
	byte[] sign( AuthentSysInfor authinfor, byte[] inArray ,String algorithmCate) throws Exception;
	boolean certVerify( AuthentSysInfor authinfor, byte[] caCert,String ocspURL) throws Exception;
	int verifyCert( AuthentSysInfor authinfor, byte[] caCert,String ocspURL) throws Exception;
	boolean verify( AuthentSysInfor authinfor, byte[] message ,byte[] signature,String algorithmCate) throws Exception;
	String fullVerify( AuthentSysInfor authinfor, byte[] message ,byte[] signature,String algorithmCate) throws Exception;
	String logVerify( AuthentSysInfor authinfor, byte[] message ,byte[] signature,String algorithmCate) throws Exception;
	byte[] ECheckSign( AuthentSysInfor authinfor, byte[] inArray ,String algorithmCate) throws Exception;
	String ECheckVerify( AuthentSysInfor authinfor, byte[] message ,String algorithmCate) throws Exception;
	String FSCrypto( AuthentSysInfor authinfor, byte[] message ,String algorithmCate) throws Exception;
}
