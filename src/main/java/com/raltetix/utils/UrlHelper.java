package com.raltetix.utils;

import com.raltetix.xweb.initialization.initializers.CommonProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a URL by appending URL-encoded query parameters to it.
 */
public class UrlHelper {

	private StringBuffer url_;

	/**
	 * @param url the URL to start from, with or without a query string
	 */
	public UrlHelper(String url) {
		url_ = new StringBuffer(url == null ? "" : url);
	}

	/**
	 * Appends <code>name=value</code>, both URL-encoded, with '?' or '&amp;' as needed.
	 */
	public void appendParam(String name, String value) {
		url_.append(url_.indexOf("?") == -1 ? '?' : '&');
		try {
			String encoding = CommonProperties.getInstance().getEncoding();
			url_.append(URLEncoder.encode(name, encoding)).append('=');
			url_.append(URLEncoder.encode(value == null ? "" : value, encoding));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the URL with the parameters appended so far
	 */
	public String getUrl() {
		return url_.toString();
	}
}
