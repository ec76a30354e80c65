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
	 * Escapes the characters that have a meaning in HTML text and attribute values: the XML
	 * escape, with the apostrophe as &#39; since HTML 4 has no &apos;.
	 */
	public static String HTMLEncode(String s) {
		if (s == null) {
			return null;
		}
		return XmlUtils.encodeXMLSpecialCharacter(s).replace("&apos;", "&#39;");
	}
}
