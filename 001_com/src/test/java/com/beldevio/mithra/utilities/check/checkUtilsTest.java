/*
 * Checks each format validator on one sample it should accept and one it should reject.
 */
package com.beldevio.mithra.utilities.check;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class checkUtilsTest {

	@Test
	public void checksFormats() {
		assertTrue(checkUtils.checkEMail("joe@example.com"));
		assertFalse(checkUtils.checkEMail("joe.example.com"));
		assertTrue(checkUtils.checkURI("http://example.com"));
		assertFalse(checkUtils.checkURI("example.com"));
		// Only the form with the area code in brackets is accepted as a phone number; the dashed
		// form is rejected.
		assertTrue(checkUtils.checkTel("(02)23456789"));
		assertFalse(checkUtils.checkTel("02-23456789"));
		// The year is in the ROC calendar: 89 is 2000, a leap year, so February 29 passes, while
		// 90 is 2001 and fails, and 113 is 2024.
		assertTrue(checkUtils.checkChDate("89/02/29"));
		assertFalse(checkUtils.checkChDate("90/02/29"));
		assertTrue(checkUtils.checkChDate("113/02/29"));
		assertTrue(checkUtils.checkEngDate("2024/12/31"));
		assertFalse(checkUtils.checkEngDate("2024/11/31"));
	}
}
