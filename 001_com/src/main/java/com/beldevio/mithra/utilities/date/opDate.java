/*
 * Converts between Calendar or Date values and date strings in two shapes: a year/month/day string
 * split by a delimiter the caller chooses, and a fixed-width string whose year is offset by 1911.
 * Every parse path runs validDate first and returns null when it rejects the text. The date is
 * then set on a cleared Calendar. validDate checks the month range, the day range, the 30-day
 * months and the February leap rules. Formatting uses DecimalFormat "00" or SimpleDateFormat on
 * the current time or on a given value.
 */
package com.beldevio.mithra.utilities.date;

import com.beldevio.mithra.system.mthObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class opDate extends mthObject {

	public static String calendar2ChinDateString(Calendar cal) {

		int iy = 0;
		int im = 0;
		int id = 0;

		iy = cal.get(Calendar.YEAR);
		im = 1 + cal.get(Calendar.MONTH);
		id = cal.get(Calendar.DAY_OF_MONTH);

		DecimalFormat nf = new DecimalFormat("00");

		// Subtracts 1911 from the year and pads each part to at least two digits. For example,
		// 2024-05-07 gives "113/05/07", and 1920 gives a year of "09".
		return new StringBuffer().append(nf.format(iy - 1911)).append("/")
				.append(nf.format(im)).append("/").append(nf.format(id)).toString();

	}

	public static Calendar engDateString2Date(String val) {
		Calendar cal = Calendar.getInstance();
		int[] dval = getDateValue(val, "/");
		if (null == dval) {
			return null;
		}
		// Clearing drops the current time of day that getInstance filled in, so the result is
		// midnight of that date.
		cal.clear();
		// Calendar months start at 0, so input month 5 becomes 4.
		cal.set(dval[0], dval[1] - 1, dval[2]);

		return cal;
	}

	public static Calendar engDateString2Date(String val, String delim) {
		Calendar cal = Calendar.getInstance();
		int[] dval = getDateValue(val, delim);
		if (null == dval) {
			return null;
		}
		cal.clear();
		cal.set(dval[0], dval[1] - 1, dval[2]);

		return cal;
	}

	public static String getChineseDate() {
		Calendar cal = Calendar.getInstance();
		int iy = 0;
		int im = 0;
		int id = 0;

		iy = cal.get(Calendar.YEAR);
		im = 1 + cal.get(Calendar.MONTH);
		id = cal.get(Calendar.DAY_OF_MONTH);

		DecimalFormat nf = new DecimalFormat("00");

		return new StringBuffer().append(nf.format(iy - 1911)).append("/")
				.append(nf.format(im)).append("/").append(nf.format(id)).toString();
	}

	public static String getChineseSmpDate() {
		Calendar cal = Calendar.getInstance();
		int iy = 0;
		int im = 0;
		int id = 0;

		iy = cal.get(Calendar.YEAR);
		im = 1 + cal.get(Calendar.MONTH);
		id = cal.get(Calendar.DAY_OF_MONTH);

		DecimalFormat nf = new DecimalFormat("00");

		// Same digits with no separators, for example "1130507".
		return new StringBuffer().append(nf.format(iy - 1911)).append(nf.format(im))
				.append(nf.format(id)).toString();
	}

	public static int[] getDateValue(String val, String delim) {
		// A begYear of 0 means the year is checked exactly as written.
		if (false == validDate(val, 0, delim)) {
			return null;
		}
		int[] rval = new int[3];
		rval[2] = 0;
		rval[1] = 0;
		rval[0] = 0;
		try {
			// If a token fails to parse, the stack trace is printed and that field and any later
			// fields stay 0.
			StringTokenizer st = new StringTokenizer(val.trim(), delim);
			if (true == st.hasMoreTokens()) {
				rval[0] = Integer.parseInt(st.nextToken());
			}
			if (true == st.hasMoreTokens()) {
				rval[1] = Integer.parseInt(st.nextToken());
			}
			if (true == st.hasMoreTokens()) {
				rval[2] = Integer.parseInt(st.nextToken());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return rval;
	}

	/**
	 * Reads fixed positions in a "yy?mm?dd" or "yyy?mm?dd" string. The separator characters are
	 * never checked.
	 */
	public static int[] getDateValue(String val) {
		if (false == validChineseDate(val)) {
			return null;
		}
		int[] rval = null;
		try {
			String tv = val.trim();
			// For "113/05/07" the length is 9, so yl = 3. That gives year "113", month from index
			// 4 to 6 ("05") and day from index 7 to 9 ("07"). An 8-character input gets a
			// two-digit year.
			int yl = tv.length() - 6;
			String sy = tv.substring(0, yl);
			String sm = tv.substring(yl + 1, yl + 3);
			String sd = tv.substring(yl + 4, yl + 6);

			int iy = Integer.parseInt(sy);
			int im = Integer.parseInt(sm);
			int id = Integer.parseInt(sd);

			rval = new int[3];
			rval[0] = iy;
			rval[1] = im;
			rval[2] = id;
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return rval;
	}

	public static String getDetailDateTime(Date dTime) {
		// hh is the 12-hour clock, a is the AM/PM marker and zzz is the time zone name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a zzz");
		String dateString = formatter.format(dTime);

		return dateString;
	}

	public static String getDetailDateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a zzz");
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);

		return dateString;
	}

	public static String getEngDate() {
		Date currentTime = new Date();
		return getEngDate(currentTime);
	}

	public static String getEngDate(Date currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		String dateString = formatter.format(currentTime);

		return dateString;
	}

	public static String getEngDate(Calendar curCal) {
		return getEngDate(curCal.getTime());
	}

	public static String getSmpDate() {
		// Compact form, for example "20240507".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);

		return dateString;
	}

	public static Calendar string2Date(String val) {
		Calendar cal = Calendar.getInstance();
		// Uses the fixed-width parser, so the year read here is the offset year.
		int[] dval = getDateValue(val);
		if (null == dval) {
			return null;
		}
		cal.clear();
		// Adds 1911 back to turn the year into a calendar year.
		cal.set(dval[0] + 1911, dval[1] - 1, dval[2]);

		return cal;
	}

	public static boolean validChineseDate(String str) {
		// Passing 1911 makes the leap check use the calendar year. For example, "101/02/29"
		// becomes 2012, a leap year, so it is accepted.
		return validDate(str, 1911, "");
	}

	/**
	 * A null or blank delim selects the fixed 8- or 9-character form. Otherwise the first three tokens
	 * are used. If there are fewer than three tokens, an empty field fails to parse and the method
	 * returns false.
	 */
	public static boolean validDate(String str, int begYear, String delim) {
		if (null == str) {
			return false;
		}
		str = str.trim();
		String sy = "";
		String sm = "";
		String sd = "";

		if ((null == delim) || (delim.trim().length() <= 0)) {
			// Date format is yy/mm/dd or yyy/mm/dd - type
			if (!(8 == str.trim().length()) && !(9 == str.trim().length())) {
				// Only 8- or 9-character strings can hold the yy or yyy year followed by two
				// 3-character month and day parts.
				return false;
			}

			int yl = str.length() - 6;
			sy = str.substring(0, yl);
			sm = str.substring(yl + 1, yl + 3);
			sd = str.substring(yl + 4, yl + 6);

		} else {
			// Date format is yyyy/mm/dd - type
			StringTokenizer st = new StringTokenizer(str, delim);
			if (true == st.hasMoreTokens()) {
				sy = st.nextToken();
			}
			if (true == st.hasMoreTokens()) {
				sm = st.nextToken();
			}
			if (true == st.hasMoreTokens()) {
				sd = st.nextToken();
			}
		}
		int iy = 0;
		int im = 0;
		int id = 0;
		try {
			// A token that is empty or not a number throws here, and the method returns false.
			iy = Integer.parseInt(sy);
			im = Integer.parseInt(sm);
			id = Integer.parseInt(sd);
		} catch (Exception exp) {
			exp.printStackTrace();
			return false;
		}
		// Months outside 1 to 12 and days outside 1 to 31 are rejected before any per-month check.
		if ((im > 12) || (im < 1)) {
			return false;
		} else if ((id > 31) || (id < 1)) {
			return false;
		} else if (2 == im) {
			// Leap rules: divisible by 400 is a leap year, divisible by 100 is not, divisible by 4
			// is. So 2000 allows the 29th, 1900 allows only the 28th, and 2024 allows the 29th.
			iy = begYear + iy;
			if (0 == (iy) % 400) {
				if (id > 29) {
					return false;
				}
			} else if (0 == (iy) % 100) {
				if (id > 28) {
					return false;
				}
			} else if (0 == (iy) % 4) {
				if (id > 29) {
					return false;
				}
			} else if (id > 28) {
				return false;
			}
		} else if ((4 == im) || (6 == im) || (9 == im) || (11 == im)) {
			// these months have only 30 days
			if (id > 30) {
				return false;
			}
		}

		// Months with 31 days need no further check after the 1 to 31 range test.
		return true;
	}

	public static boolean validEngDate(String str) {
		if (null == str) {
			return false;
		}
		// Needs exactly 10 characters. Only the year, month and day positions are read, so the
		// characters at index 4 and 7 can be anything.
		if (!(10 == str.trim().length())) {
			return false;
		}
		str = str.trim();
		String sy = str.substring(0, 4);
		String sm = str.substring(5, 7);
		String sd = str.substring(8, 10);
		int iy = 0;
		int im = 0;
		int id = 0;

		try {
			iy = Integer.parseInt(sy);
			im = Integer.parseInt(sm);
			id = Integer.parseInt(sd);
		} catch (Exception exp) {
			exp.printStackTrace();
			return false;
		}

		// Rebuilds the date with "/" and no padding and checks it again. For example, "2024-05-07"
		// becomes "2024/5/7", checked with begYear 0.
		return validDate(new StringBuffer().append("").append(iy)
				.append("/").append(im).append("/").append(id).toString(), 0, "/");
	}

}
