package com.jaldera.util.test;

/**
 * A named check whose outcome reaches callers only through the returned TestResult, never as a
 * thrown error.
 */
public interface Test {
	/**
	 * Returns the name of the test.
	 */
	public String getName();

	/**
	 * Performs the test and returns the results.  All errors
	 * are trapped within the method and manifested as a failure
	 * (i.e. <code>isSuccessful()</code> returns <code>false</code>).
	 */
	public TestResult perform();
}
