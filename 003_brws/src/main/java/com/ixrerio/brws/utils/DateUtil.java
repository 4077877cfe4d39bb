package com.ixrerio.brws.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具: patterns, today's date as text, and parse/format without checked exceptions.
 */
public class DateUtil {

	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYYMMDD = "yyyyMMdd";
	public static final String YYYY_MM_DD_T_HHMMS = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String YYYY_MM_DD_HHMMS = "yyyy-MM-dd HH:mm:ss";
	public static final String HHMMS = "HH:mm:ss";

	public static String getSysDate(String pattern) {
		return format(new Date(), pattern);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Rewrites a date text from one pattern to another.
	 */
	public static String format(String date, String fromPattern, String toPattern) {
		return format(parse(date, fromPattern), toPattern);
	}

	/**
	 * Text that doesn't start with the pattern throws IllegalArgumentException.
	 */
	public static Date parse(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * A null date is never the same day.
	 */
	public static boolean isSameDay(Date d1, Date d2) {
		return d1 != null && d2 != null && format(d1, YYYYMMDD).equals(format(d2, YYYYMMDD));
	}

	/**
	 * Whether today is a Saturday or a Sunday.
	 */
	public static boolean isWeekend() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
	}
}
