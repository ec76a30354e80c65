/*
 * Writes HTML tag fragments to a JSP writer. A start tag is built in two calls:
 * printOpenedHtmlStartTag writes "<name" plus optional class and style, which lets callers append
 * further attributes, and then printClosedHtmlStartTag writes ">". Attribute values pass through
 * StringUtils.HTMLEncode, while tag names are printed as given.
 */
package com.raltetix.webcomp.utils;

import com.raltetix.utils.StringUtils;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

public class HtmlPrintHelper {
	public static void printOpenedHtmlStartTag(String tagName, String classAttribute, String styleAttribute, JspWriter out)
			throws IOException {
		out.print('<');
		out.print(tagName);
		// A null class or style is skipped, so printHtmlStartTag("div", "x", null, out) writes
		// <div class="x">.
		if (classAttribute != null)
			printAttribute("class", classAttribute, out);

		if (styleAttribute != null)
			printAttribute("style", styleAttribute, out);
	}

	public static void printHtmlStartTag(String tagName, String classAttribute, String styleAttribute, JspWriter out)
			throws IOException {
		printOpenedHtmlStartTag(tagName, classAttribute, styleAttribute, out);
		printClosedHtmlStartTag(out);
	}

	public static void printAttribute(String name, String value, JspWriter out)
			throws IOException {
		// A null value writes nothing at all, neither the name nor the equals sign.
		if (value != null) {
			out.print(' ');
			out.print(name);

			out.print("=\"");
			out.print(StringUtils.HTMLEncode(value));
			out.print('"');

		}
	}

	public static void printClosedHtmlStartTag(JspWriter out)
			throws IOException {
		out.print('>');
	}

	/**
	 * This ends a start tag opened by printOpenedHtmlStartTag as self-closing, and is used instead
	 * of printClosedHtmlStartTag.
	 */
	public static void printClosedHtmlEmptyTag(JspWriter out)
			throws IOException {
		out.print("/>");
	}

	public static void printHtmlEndTag(String tagName, JspWriter out)
			throws IOException {
		out.print("</");
		out.print(tagName);
		out.print('>');
	}

	public static void printHtmlEmptyTag(String tagName, JspWriter out)
			throws IOException {
		out.print("<");
		out.print(tagName);
		out.print("/>");
	}
}
