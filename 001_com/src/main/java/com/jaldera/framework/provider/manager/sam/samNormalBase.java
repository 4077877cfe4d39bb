package com.jaldera.framework.provider.manager.sam;

import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.exception.methodNotFund;

/**
 * Default provider members: no methods, error code 0, size -1, empty error messages.
 */
public abstract class samNormalBase implements samInfoBase {
	public String getAlias() {
		return "com.jaldera.framework.provider.crypto.util.cert.";
	}

	public void onConstructMethod(String argXml) {
	}

	public void addArgu(String argName, Object obj) {
	}

	public boolean hasMethod(String mthName) throws methodNotFund {
		return false;
	}

	int errCode = 0;

	public void setErrorCode(int code) {
		errCode = code;
	}

	public int getErrorCode() {
		return errCode;
	}

	public String getErrorMessageByCode(int code, int country_code) {
		return "";
	}

	public String getErrorMessage(int country_code) {
		return getErrorMessageByCode(getErrorCode(), country_code);
	}

	public String getErrorMessage() {
		return getErrorMessageByCode(getErrorCode(), -1);
	}

	public Object run(String funName, String argXml) {
		return null;
	}

	public void setArgu(String argName, Object argVal) {
		// argMap is an interface field, so it is static and every instance shares one map.
		providerIntf.argMap.put(argName, argVal);
	}

	public Object getArgu(String argName) {
		return providerIntf.argMap.get(argName);
	}

	public int getSize() {
		return -1;
	}

}
