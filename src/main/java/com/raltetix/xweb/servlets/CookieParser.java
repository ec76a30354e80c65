package com.raltetix.xweb.servlets;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Reads the cookies of a request by name.
 */
public class CookieParser {

	private final Cookie[] cookies_;

	/**
	 * @param request the request whose cookies are read
	 */
	public CookieParser(HttpServletRequest request) {
		cookies_ = request.getCookies();
	}

	/**
	 * @return the value of the first cookie of that name, or defaultValue where there is none
	 */
	public String getCookieValue(String name, String defaultValue) {
		if (cookies_ != null) {
			for (int i = 0; i < cookies_.length; i++) {
				if (cookies_[i].getName().equals(name)) {
					return cookies_[i].getValue();
				}
			}
		}
		return defaultValue;
	}
}
