/*
 * Checks the span from 05:00 on February 1 to March 1, 2024: 29 days less 5 hours is 28 whole
 * days, or 28*24+19 hours, which is less than one 30-day month.
 */
package com.beldevio.mithra.utilities.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

public class calDateTest {

	@Test
	public void differenceOfTwoDates() {
		Calendar a = opDate.engDateString2Date("2024/03/01");
		Calendar b = opDate.engDateString2Date("2024/02/01");
		b.add(Calendar.HOUR_OF_DAY, 5);
		long ms = new calDate(b, a).getSubTimeInMillis();
		assertEquals(28, calDate.getDays(ms));
		assertEquals(28 * 24 + 19, calDate.getHours(ms));
		assertEquals(0, calDate.getMonths(ms, 30));
	}
}
