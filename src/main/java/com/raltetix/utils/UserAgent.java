package com.raltetix.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * The User-Agent header of a request, with the browser name, version and platform read from it.
 * Unknown browsers and platforms give null.
 */
public class UserAgent {

	/** Marks of the browsers, in the order they are looked for, each followed by the version. */
	private static final String[][] BROWSERS = { { "Edg/", "Edge" }, { "Edge/", "Edge" }, { "OPR/", "Opera" },
			{ "Opera/", "Opera" }, { "Firefox/", "Firefox" }, { "Chrome/", "Chrome" }, { "Version/", "Safari" },
			{ "MSIE ", "Internet Explorer" }, { "Trident/7.0; rv:", "Internet Explorer" } };

	/** Marks of the platforms, in the order they are looked for. */
	private static final String[][] PLATFORMS = { { "Windows", "Windows" }, { "Android", "Android" },
			{ "iPhone", "iOS" }, { "iPad", "iOS" }, { "Mac OS", "Mac OS" }, { "Linux", "Linux" } };

	private final String userAgent_;
	private String browserName_;
	private String browserVersion_;
	private String platform_;

	/**
	 * Reads the User-Agent header of the request.
	 */
	public UserAgent(HttpServletRequest request) {
		userAgent_ = request.getHeader("User-Agent");
		if (userAgent_ == null) {
			return;
		}
		for (int i = 0; i < BROWSERS.length && browserName_ == null; i++) {
			int at = userAgent_.indexOf(BROWSERS[i][0]);
			if (at >= 0) {
				browserName_ = BROWSERS[i][1];
				int start = at + BROWSERS[i][0].length();
				int end = start;
				while (end < userAgent_.length() && " ;)".indexOf(userAgent_.charAt(end)) < 0) {
					end++;
				}
				browserVersion_ = userAgent_.substring(start, end);
			}
		}
		for (int i = 0; i < PLATFORMS.length && platform_ == null; i++) {
			if (userAgent_.indexOf(PLATFORMS[i][0]) >= 0) {
				platform_ = PLATFORMS[i][1];
			}
		}
	}

	/**
	 * @return the User-Agent header, or null
	 */
	public String getUserAgent() {
		return userAgent_;
	}

	/**
	 * @return the browser name, such as Firefox
	 */
	public String getBrowserName() {
		return browserName_;
	}

	/**
	 * @return the browser version, such as 115.0
	 */
	public String getBrowserVersion() {
		return browserVersion_;
	}

	/**
	 * @return the operating system, such as Linux
	 */
	public String getBrowserPlatform() {
		return platform_;
	}
}
