/*
 * Checks conversion between ROC date strings, Western date strings and Calendar objects, including
 * the rejection of dates that do not exist.
 */
package com.beldevio.mithra.utilities.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

public class opDateTest {

	@Test
	public void rocAndWesternDates() {
		Calendar cal = opDate.string2Date("89/02/29");
		assertEquals(2000, cal.get(Calendar.YEAR));
		assertEquals(29, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals("89/02/29", opDate.calendar2ChinDateString(cal));
		assertNull(opDate.string2Date("90/02/29"));
		assertEquals(2024, opDate.string2Date("113/02/29").get(Calendar.YEAR));
		// A one-digit month is accepted when parsing and is written back padded to two digits.
		assertEquals("2024/04/30", opDate.getEngDate(opDate.engDateString2Date("2024/4/30")));
		assertNull(opDate.engDateString2Date("2024/4/31"));
	}

	@Test
	public void validEngDateReadsYyyyMmDd() {
		assertTrue(opDate.validEngDate("2024/02/29"));
		assertFalse(opDate.validEngDate("2023/02/29"));
		// Unlike engDateString2Date, validEngDate rejects a one-digit month and needs the full
		// yyyy/MM/dd form.
		assertFalse(opDate.validEngDate("2024/1/5"));
	}
}
