package com.raltetix.utils;

/**
 * String helpers used by the tags.
 */
public class StringUtils {

	/**
	 * @return true when the string is null or has no characters
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Replaces every occurrence of <code>find</code> in <code>text</code> with <code>replacement</code>.
	 */
	public static String sobstitute(String text, String find, String replacement) {
		if (text == null || isEmpty(find)) {
			return text;
		}
		return text.replace(find, replacement);
	}

	/**
	 * Escapes the characters that have a meaning in HTML text and attribute values.
	 */
	public static String HTMLEncode(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buffer.append("&amp;"); break;
			case '<': buffer.append("&lt;"); break;
			case '>': buffer.append("&gt;"); break;
			case '"': buffer.append("&quot;"); break;
			case '\'': buffer.append("&#39;"); break;
			default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
