/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.jaldera.framework.provider.manager.sam.exception;

public class noSuchValue extends Exception {

}
