/*
 * Checked exception offering the four standard Exception constructors and adding no state of its
 * own.
 */
package com.jaldera.framework.provider.exception;

public class noSuchObject extends Exception {

    public noSuchObject() {
        super();
    }

    public noSuchObject(String message) {
        super(message);
    }

    public noSuchObject(String message, Throwable cause) {
        super(message, cause);
    }

    public noSuchObject(Throwable cause) {
        super(cause);
    }

}
