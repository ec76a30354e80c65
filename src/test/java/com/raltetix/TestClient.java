package com.raltetix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One browser session against the test webapp: keeps its cookies, follows redirects and
 * remembers the last status and URL.
 */
public class TestClient {

	private final Map<String, String> cookies_ = new LinkedHashMap<String, String>();

	/** Extra request headers sent with every request. */
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	/** Status of the last response. */
	public int status;

	/** URL of the last response, after redirects. */
	public String url;

	/** Content type of the last response. */
	public String contentType;

	/** Body of the last response. */
	public byte[] bytes;

	/** GET a path of the webapp (such as "/index.jsp") and return the body as text. */
	public String get(String path) throws Exception {
		return request(TestServer.baseUrl() + path, null, null);
	}

	/** POST form fields (name, value, name, value...) to a path and return the body. */
	public String post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(enc(fields[i])).append('=').append(enc(fields[i + 1]));
		}
		return request(TestServer.baseUrl() + path, "application/x-www-form-urlencoded",
				body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** POST a raw body with its content type and return the response body. */
	public String request(String address, String type, byte[] body) throws Exception {
		for (int hops = 0; hops < 10; hops++) {
			HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
			con.setInstanceFollowRedirects(false);
			StringBuilder cookie = new StringBuilder();
			for (Map.Entry<String, String> c : cookies_.entrySet()) {
				cookie.append(cookie.length() == 0 ? "" : "; ").append(c.getKey()).append('=').append(c.getValue());
			}
			if (cookie.length() > 0) {
				con.setRequestProperty("Cookie", cookie.toString());
			}
			for (Map.Entry<String, String> h : headers.entrySet()) {
				con.setRequestProperty(h.getKey(), h.getValue());
			}
			if (body != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", type);
				try (OutputStream out = con.getOutputStream()) {
					out.write(body);
				}
			}
			status = con.getResponseCode();
			List<String> setCookies = con.getHeaderFields().get("Set-Cookie");
			if (setCookies != null) {
				for (String c : setCookies) {
					String pair = c.split(";")[0];
					cookies_.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1));
				}
			}
			url = address;
			contentType = con.getContentType();
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(buffer);
				in.close();
			}
			bytes = buffer.toByteArray();
			String location = con.getHeaderField("Location");
			if (status < 300 || status >= 400 || location == null) {
				return new String(bytes, StandardCharsets.UTF_8);
			}
			address = new URL(new URL(address), location).toString();
			body = null;
		}
		throw new IllegalStateException("Too many redirects");
	}

	/** URL-encodes a value in UTF-8. */
	public static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}
}
