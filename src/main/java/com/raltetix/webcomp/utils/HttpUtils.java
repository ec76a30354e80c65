/*
 * Builds URLs for the current request. It reads the page path, appends URL-encoded query
 * parameters, and composes ".bind" URLs that carry a goto target, a referrer and property values.
 * Names and values are encoded with the encoding from CommonProperties. The page URL helpers
 * return the servlet path without the context path, which addContextPath can prefix later.
 */
package com.raltetix.webcomp.utils;

import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.xweb.initialization.initializers.CommonProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HttpUtils {
	public static String getPageUrl(HttpServletRequest request) {
		// The context path is not included. For servlet path "/app/page.jsp" and query "a=1" the
		// result is "/app/page.jsp?a=1".
		String url = request.getServletPath();
		String queryString = request.getQueryString();
		if (queryString != null && queryString.length() > 0)
			url += "?" + queryString;
		return url;
	}

	public static String getPageRelativeUrl(HttpServletRequest request) {
		String url = request.getServletPath();

		// Only the last path segment is kept, so "/app/page.jsp" with query "a=1" becomes
		// "page.jsp?a=1". A path without a slash is kept whole.
		int lastSlash = url.lastIndexOf('/');
		if (lastSlash >= 0)
			url = url.substring(lastSlash + 1);
		String queryString = request.getQueryString();

		if (queryString != null && queryString.length() > 0)
			url += "?" + queryString;

		return url;
	}

	public static String appendParam(String url, String name, String value)
		throws UnsupportedEncodingException {
			
		StringBuffer buffer = new StringBuffer(url);
		// The separator depends only on whether url already contains '?'. For example,
		// appendParam("list.jsp?x=1", "q", "a b") gives "list.jsp?x=1&q=a+b", because URLEncoder
		// encodes a space as '+'.
		if (url.indexOf('?') != -1)
			buffer.append('&');
		else
			buffer.append('?');
		buffer.append(URLEncoder.encode(name, CommonProperties.getInstance().getEncoding()));
		buffer.append('=');
		buffer.append(URLEncoder.encode(value, CommonProperties.getInstance().getEncoding()));
		return buffer.toString();
	}

	public static String appendParam(String url, String name, String[] values)
			throws UnsupportedEncodingException {
		StringBuffer buffer = new StringBuffer(url);
		char separator;
		if (url.indexOf('?') != -1)
			separator = '&';
		else
			separator = '?';
		// Each value repeats the same name. The first value uses the separator chosen above and
		// later values use '&', and an empty array returns url unchanged.
		for (int i = 0; i < values.length; i++) {
			buffer.append(separator);
			buffer.append(URLEncoder.encode(name, CommonProperties.getInstance().getEncoding()));
			buffer.append('=');
			buffer.append(URLEncoder.encode(values[i], CommonProperties.getInstance().getEncoding()));
			separator = '&';
		}
		return buffer.toString();
	}

	public static String appendParams(String url, Map params)
		throws UnsupportedEncodingException {
			
		if (params == null)
			return url;

		StringBuffer buffer = new StringBuffer(url);

		Iterator entries = params.entrySet().iterator();
		char separator;
		if (url.indexOf('?') != -1)
			separator = '&';
		else
			separator = '?';
		
		// Parameters follow the map's iteration order. Keys and values are cast to String, so any
		// other type raises ClassCastException.
		while (entries.hasNext()) {
			Map.Entry param = (Map.Entry) entries.next();
			buffer.append(separator);
			buffer.append(
				URLEncoder.encode(
					(String) param.getKey(), CommonProperties.getInstance().getEncoding()));
			buffer.append('=');
			buffer.append(
				URLEncoder.encode(
					(String) param.getValue(),CommonProperties.getInstance().getEncoding()));
			separator = '&';
		}

		return buffer.toString();
	}

	/**
	 * Returns the URL which, when loaded by a browser,
	 * performs the execution of the setter associated to
	 * a set of properties and then redirects to this
	 * page
	 * @throws UnsupportedEncodingException
	 */
	public static String generateSetPropertyURL(Map properties, HttpServletRequest request)
		throws UnsupportedEncodingException {
			// The URL sends the browser back to the current page, and no component prefix is used.
			String redirectUrl = HttpUtils.getPageUrl(request);

			return generateSetPropertyURL(properties, redirectUrl, request, null);

	}

	public static String generateSetPropertyURL(
		Map properties,
		String redirectUrl,
		HttpServletRequest request,
		AbstractUIComponentTag submittingComponent)
		throws UnsupportedEncodingException {
			
		StringBuffer url = new StringBuffer();
		if (submittingComponent != null) {
			// With a component, the path is its locator followed by ".bind". Without one, it is
			// just ".bind".
			url.append(submittingComponent.getLocator() + ".bind");
		} else {
			url.append(".bind");
		}
		url.append('?');
		url.append("goto");
		url.append('=');
		url.append(URLEncoder.encode(redirectUrl, CommonProperties.getInstance().getEncoding()));
		url.append('&');
		url.append("referrer");
		url.append('=');
		url.append(URLEncoder.encode(HttpUtils.getPageUrl(request), CommonProperties.getInstance().getEncoding()));

		// A null map adds only the goto and referrer parameters. Property pairs are always joined
		// with '&' because '?' has already been written.
		if (properties != null) {
			Iterator props = properties.entrySet().iterator();
			while (props.hasNext()) {
				Map.Entry prop = (Map.Entry) props.next();
				url.append('&');
				url.append(URLEncoder.encode((String) prop.getKey(), CommonProperties.getInstance().getEncoding()));
				url.append('=');
				url.append(URLEncoder.encode((String) prop.getValue(), CommonProperties.getInstance().getEncoding()));
			}
		}

		return url.toString();
	}
	
	public static String addContextPath(String url, HttpServletRequest request) {
		// Only absolute paths get the prefix. With context path "/shop", "/img/a.png" becomes
		// "/shop/img/a.png", and relative URLs are returned unchanged.
		if (url.startsWith("/") && !request.getContextPath().equals("/"))
			url = request.getContextPath() + url;
		return url;
	}
}
