package com.ixrerio.brws.utils;

import java.util.regex.Pattern;

/**
 * commons-lang3 StringUtils (isBlank, isNotBlank, isNumeric, trimToEmpty, ...) with the project's
 * input and log cleaning.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

	/** script tags, script URLs and inline handlers; JSON punctuation is left alone */
	private static final Pattern[] XSS_PATTERNS = {
		Pattern.compile("<script[^>]*>.*?</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
		Pattern.compile("</?script[^>]*>", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(javascript|vbscript):", Pattern.CASE_INSENSITIVE),
		Pattern.compile("(eval|expression)\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
		Pattern.compile("\\bon(load|error|click|mouseover)\\s*=", Pattern.CASE_INSENSITIVE)
	};

	public static String stripXSS(String value) {
		if (value == null) {
			return null;
		}
		for (Pattern p : XSS_PATTERNS) {
			value = p.matcher(value).replaceAll("");
		}
		return value;
	}

	/**
	 * Line breaks would let logged input fake log lines, so they become "_". Null stays null.
	 */
	public static String cleanLogForging(String value) {
		return value == null ? null : value.replace('\r', '_').replace('\n', '_');
	}

	/**
	 * Drops tabs and line breaks (spaces inside values stay).
	 */
	public static String replaceBlank(String value) {
		return value == null ? "" : value.replaceAll("[\t\r\n]", "");
	}
}
