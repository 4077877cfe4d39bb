/*
 * Orders two Calendar values so that one is never earlier than the other, and offers static
 * helpers that turn a millisecond count into whole days, hours, minutes, seconds, months or years.
 * getSubTimeInMillis gives the gap between the two, and the helpers can then convert that gap.
 */
package com.beldevio.mithra.utilities.date;

import com.beldevio.mithra.system.mthObject;

import java.util.Calendar;

public class calDate extends mthObject {
	Calendar aftCal = null;
	Calendar befCal = null;
	public static final long millisSec = 1000;
	
	public calDate(Calendar oneCal,Calendar bCal)
	{
		aftCal = null;
		// If the two times are equal, the else branch runs and oneCal becomes the later one.
		if (true == oneCal.before(bCal)) {
			aftCal = bCal;
			befCal = oneCal;
		} else {
			aftCal = oneCal;
			befCal = bCal;
		}
	}

	

	public long getAddTimeInMillis() {
		long ret = aftCal.getTimeInMillis() + befCal.getTimeInMillis();
		return ret;
	}

	public static long getDays(long millistime) {
		return millistime / (24 * 60 * 60 * millisSec );
	}

	public static long getHours(long millistime) {
		return millistime / (60 * 60 * millisSec);
	}

	public static long getMinutes(long millistime) {
		return millistime / (60 * millisSec);
	}

	public static long getMonths(long millistime, int daysOfMonth) {
		return millistime / (daysOfMonth * 24 * 60 * 60 * millisSec);
	}

	public static long getSecond(long millistime) {
		return millistime / millisSec;
	}

	public long getSubTimeInMillis() {
		// The constructor's ordering keeps this zero or positive. For example, a gap of 90,000,000
		// ms gives getDays = 1, because the division truncates.
		long ret = aftCal.getTimeInMillis() - befCal.getTimeInMillis();
		return ret;
	}

	public static long getYears(long millistime, int daysOfMonth) {
		// Uses a fixed 365-day year.
		return millistime / (365 * 24 * 60 * 60 * millisSec);
	}

}
