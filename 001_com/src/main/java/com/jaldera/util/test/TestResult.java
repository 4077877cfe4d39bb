package com.jaldera.util.test;

/**
 * Every object already has toString. It is redeclared here to carry the contract that the text
 * stays short and display-safe.
 */
public interface TestResult {
	/**
	 * Returns <code>true</code> if the test produced the required result; <code>false</code> 
	 * if the test has failed with an error or the result is not as expected.
	 */
	public boolean isSuccessful();
	
	/**
	 * Provides a display-safe (short!) representation of the results. This may include
	 * information such as the duration of the test, the size of the data being handled.
	 * It may also be a stack trace. The purpose is to provide a quick insight into the
	 * nature of the error.
	 */
	public String toString();
}
