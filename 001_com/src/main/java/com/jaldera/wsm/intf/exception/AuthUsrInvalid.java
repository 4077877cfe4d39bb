/*
 * Checked exception carrying only a message, through BaseException into RemoteException.
 */
package com.jaldera.wsm.intf.exception;

public class AuthUsrInvalid extends BaseException {

    public AuthUsrInvalid(String msg) {
        super(msg);
    }
}
