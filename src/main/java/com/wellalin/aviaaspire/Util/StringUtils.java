package com.wellalin.aviaaspire.Util;

public class StringUtils {

	// Replaces every occurrence of search in text; null text gives null.
	public static String replace(String text, String search, String replacement) {
		if (text == null) {
			return null;
		}
		// search and replacement must not be null; only text may be null.
		return text.replace(search, replacement);
	}
}
