/*
 * Abstract base for eps providers that adds per-instance error state and a user-info slot to the
 * shared creation path. The error code starts at 0 and the message at the empty string. The
 * setters overwrite them without checks, so readers see whatever the last setter stored.
 */
package com.jaldera.framework.provider.eps;

import com.jaldera.framework.provider.base.oprProperties;
import com.jaldera.framework.provider.base.providerBase;
import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.env.para.provParaIntf;
import com.jaldera.wsm.intf.AuthentUsrInfor;

public abstract class epsProviderBase extends providerBase
	implements epsProviderIntf{
	
	/**
	 * Unlike the sibling bases, this casts to the concrete epsProviderBase, so a created class
	 * that only implements epsProviderIntf fails with ClassCastException.
	 */
	public static final epsProviderBase newInstance(String prvName,
			oprProperties objsMap, String xmlArg,provParaIntf parai) 
				throws ClassNotFoundException,InstantiationException,
    			IllegalAccessException {
		
		return (epsProviderBase) newInstance(prvName, objsMap, xmlArg);
	}
	
	public providerIntf cloneNative(String prvName, oprProperties objsMap, String xmlArg) 
		throws ClassNotFoundException, InstantiationException,
		IllegalAccessException {
		
		return newInstance(prvName, objsMap, xmlArg);
	}
	AuthentUsrInfor aUsrInfo=null;
	public void setUsrInfo(AuthentUsrInfor usrInfo) {
		aUsrInfo=usrInfo;
	}
		
	int errorCode=0;
	public int getErrorCode() {
		return errorCode;		
	}
	public void setErrorCode(int code) {
		errorCode=code;
	}
	
	String errMsg="";
	public String getErrorMessage() {
		return errMsg;
	}
	public void setErrorMessage(String message) {
		errMsg=message;
	}
}
