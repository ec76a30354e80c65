package com.raltetix.webcomp;

import com.raltetix.TestClient;

/**
 * Shared by the core tag tests: a state bean the test pages register, and a way to follow a URL
 * that a page prints.
 */
public final class CorePages {

	private CorePages() {
	}

	/** A bean whose setter refuses the value "bad"; core/tags.jsp registers it as "vb". */
	public static class ValueBean extends AbstractComponentStateBean {
		private static final long serialVersionUID = 1L;

		private String value_ = "none";

		/** @return the value */
		public String getValue() {
			return value_;
		}

		/** @param value the value; "bad" throws */
		public void setValue(String value) {
			if (value.equals("bad")) {
				throw new IllegalArgumentException(value);
			}
			value_ = value;
		}
	}

	/**
	 * GETs the URL that follows <code>key</code> in a page under /core (up to a quote or ';'),
	 * with <code>extra</code> appended.
	 */
	public static String follow(TestClient client, String html, String key, String extra) throws Exception {
		String s = html.replace("&#39;", "'").replace("&amp;", "&");
		int start = s.indexOf(key) + key.length();
		int end = start;
		while ("\"';".indexOf(s.charAt(end)) == -1) {
			end++;
		}
		return client.get("/core/" + s.substring(start, end) + extra);
	}
}
