/*
 * Contract for eps providers: accept authenticated user information and expose a settable error
 * code and message.
 */
package com.jaldera.framework.provider.eps;

import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.wsm.intf.AuthentUsrInfor;

public interface epsProviderIntf extends providerIntf{
	public void setUsrInfo(AuthentUsrInfor usrInfo);
	public int getErrorCode();
	public void setErrorCode(int code);
	public String getErrorMessage();
	public void setErrorMessage(String message);
}
