/*
 * Common base for these exceptions: a RemoteException built from a message alone.
 */
package com.jaldera.wsm.intf.exception;

import java.rmi.RemoteException;

public class BaseException extends RemoteException {

    public BaseException(String msg) {
        super(msg);
    }

    public Throwable getCause() {
        return super.getCause();
    }
}
