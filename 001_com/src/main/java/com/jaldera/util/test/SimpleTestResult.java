package com.jaldera.util.test;

/**
 * Pass/fail flag plus a message. Neither changes after construction, and toString returns the
 * message as given, even when it is null.
 */
public class SimpleTestResult
	implements TestResult 
{

	public boolean isSuccessful() {
		return successful;
	}

	private boolean successful;
	private String message;

	/**
	 * Constructs a result which is either successful (<code>true</code>)
	 * or a failure. The constructor also accepts a <code>String</code> describing the
	 * results (passed, size of result set, etc). This is returned
	 * by <code>toString()</code> and can be used as a display-safe
	 * description of the test result.
	 */
	public SimpleTestResult(boolean success, String message) {
		successful = success;
		this.message = message;
	}

	public String toString() {
		return message;
	}

}
