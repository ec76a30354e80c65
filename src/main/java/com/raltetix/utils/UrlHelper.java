package com.raltetix.utils;

import com.raltetix.webcomp.utils.HttpUtils;

import java.io.UnsupportedEncodingException;

/**
 * Builds a URL by appending URL-encoded query parameters to it.
 */
public class UrlHelper {

	private String url_;

	/**
	 * @param url the URL to start from, with or without a query string
	 */
	public UrlHelper(String url) {
		url_ = url == null ? "" : url;
	}

	/**
	 * Appends <code>name=value</code>, both URL-encoded, with '?' or '&amp;' as needed.
	 */
	public void appendParam(String name, String value) {
		try {
			url_ = HttpUtils.appendParam(url_, name, value == null ? "" : value);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the URL with the parameters appended so far
	 */
	public String getUrl() {
		return url_;
	}
}
