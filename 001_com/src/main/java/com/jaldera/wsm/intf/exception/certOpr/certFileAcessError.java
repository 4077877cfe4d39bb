/*
 * Checked exception carrying only a message, derived from BaseException and RemoteException.
 */
package com.jaldera.wsm.intf.exception.certOpr;

import com.jaldera.wsm.intf.exception.BaseException;

public class certFileAcessError extends BaseException {

    public certFileAcessError(String msg) {
        super(msg);
    }
}
