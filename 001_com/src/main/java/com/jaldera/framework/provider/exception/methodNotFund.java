/*
 * Checked exception offering the four standard Exception constructors and adding no state of its
 * own.
 */
package com.jaldera.framework.provider.exception;

public class methodNotFund extends Exception {

    public methodNotFund() {
        super();
    }

    public methodNotFund(String message) {
        super(message);
    }

    public methodNotFund(String message, Throwable cause) {
        super(message, cause);
    }

    public methodNotFund(Throwable cause) {
        super(cause);
    }

}
