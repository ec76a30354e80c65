/*
 * Renders the cache pages with a new HTTP test client per test, then compares the text between
 * delimiters, cut out by part, or the lifetimes that expires reads from detail reports. Each test
 * uses its own cache name in n, so tests sharing the server do not change each other's counts. The
 * hit, miss and key counts depend on the exact requests a test makes before it fetches
 * reports.jsp.
 */
package com.raltetix.xweb.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The cache tags through the pages under src/test/webapp/cache.
 */
public class CacheTagsTest {

	/** The text between open and close, e.g. the value rendered inside a cached fragment. */
	private static String part(String page, String open, String close) {
		int start = page.indexOf(open);
		assertTrue(page, start >= 0);
		// The result keeps both delimiters because the end index is one past the close: for
		// "x[42]y" with "[" and "]", start is 1, the close is at 4, and "[42]" comes back.
		return page.substring(start, page.indexOf(close, start) + 1);
	}

	/** The EXPIRES of a key in a detail report. */
	private static long expires(String detail, String key) {
		// The "<" after the key keeps key a from matching the entry a-life.
		Matcher m = Pattern.compile("EXPIRES=\"(\\d+)\" SIZE=\"\\d+\" >" + key + "<").matcher(detail);
		assertTrue(detail, m.find());
		return Long.parseLong(m.group(1));
	}

	@Test
	public void fragmentIsServedFromTheCache() throws Exception {
		TestClient c = new TestClient();
		// The same client, cache name and key are used twice, so the second render must come from
		// the stored fragment, while key b gives a different one.
		String first = c.get("/cache/app.jsp?n=c1&k=a");
		String second = c.get("/cache/app.jsp?n=c1&k=a");
		assertEquals(part(first, "[", "]"), part(second, "[", "]"));
		assertNotEquals(part(first, "[", "]"), part(c.get("/cache/app.jsp?n=c1&k=b"), "[", "]"));
	}

	@Test
	public void entryExpiresOnTheGivenTime() throws Exception {
		TestClient c = new TestClient();
		// The expiry is a time of day about two seconds ahead, without milliseconds, so the entry
		// has lapsed after the 3100 ms sleep.
		String on = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 2000));
		String first = part(c.get("/cache/app.jsp?n=c2&k=a&on=" + on), "{", "}");
		assertEquals(first, part(c.get("/cache/app.jsp?n=c2&k=a&on=" + on), "{", "}"));
		Thread.sleep(3100);
		assertNotEquals(first, part(c.get("/cache/app.jsp?n=c2&k=a&on=" + on), "{", "}"));
	}

	@Test
	public void bodyIsShownWhenTheExpiryCannotBeRead() throws Exception {
		// The only check is inside part: the braced body must still be on the page.
		part(new TestClient().get("/cache/app.jsp?n=c9&k=a&on=18:00"), "{", "}");
	}

	@Test
	public void detailGivesLifetimesHitsAndMisses() throws Exception {
		TestClient c = new TestClient();
		c.get("/cache/app.jsp?n=c3&k=a");
		c.get("/cache/app.jsp?n=c3&k=a");
		String detail = c.get("/cache/reports.jsp?n=c3");
		assertTrue(detail, detail.contains("<CACHE enabled=\"true\" readonly=\"false\" SIZE=\""));
		// Two requests give three of each: every render touches three keys, the first request
		// misses all three and the second hits all three.
		assertTrue(detail, detail.contains("HITS=\"3\" MISS=\"3\" KEYSNUM=\"3\" NAME=\"c3\" >"));
		long life = expires(detail, "a-life");
		// The window accepts up to 10000 of elapsed time below the full 60000 of a-life, and key a
		// is checked against 3600000.
		assertTrue(detail, life > 50000 && life <= 60000);
		long none = expires(detail, "a");
		assertTrue(detail, none > 3500000 && none <= 3600000);
	}

	@Test
	public void sessionCachesAreKeptApart() throws Exception {
		TestClient c1 = new TestClient();
		TestClient c2 = new TestClient();
		String first = part(c1.get("/cache/session.jsp"), "[", "]");
		String other = part(c2.get("/cache/session.jsp"), "[", "]");
		assertNotEquals(first, other);
		assertEquals(first, part(c1.get("/cache/session.jsp"), "[", "]"));
		assertEquals(other, part(c2.get("/cache/session.jsp"), "[", "]"));
	}

	@Test
	public void cacheListAsXmlAndThroughXsl() throws Exception {
		TestClient c = new TestClient();
		c.get("/cache/app.jsp?n=c5&k=a");
		c.get("/cache/app.jsp?n=c5&k=a");
		String xml = c.get("/cache/reports.jsp");
		assertTrue(xml, xml.contains("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><CACHE_MANAGER>"));
		assertTrue(xml, Pattern.compile("<CACHE enabled=\"true\"  readonly=\"false\" ><NAME>c5</NAME><KEYS>3</KEYS>"
				+ "<SIZE>\\d+</SIZE><HITS>3</HITS><MISS>3</MISS><INDEX>\\d+</INDEX></CACHE>").matcher(xml).find());
		// Whitespace between tags is dropped so the stylesheet's indentation does not matter; 3/3
		// below is hits over misses.
		String html = c.get("/cache/reports.jsp?xsl").replaceAll(">\\s+<", "><");
		assertTrue(html, html.contains("<table title=\"/app\">"));
		assertTrue(html, html.contains("<tr><td>c5</td><td>3/3</td></tr>"));
	}

	@Test
	public void detailThroughXsl() throws Exception {
		TestClient c = new TestClient();
		c.get("/cache/app.jsp?n=c6&k=a<b");
		String html = c.get("/cache/reports.jsp?n=c6&xsl").replaceAll(">\\s+<", "><");
		assertTrue(html, Pattern.compile("<table title=\"c6\"><tr><td>a&lt;b</td><td>\\d+</td></tr>").matcher(html).find());
	}

	@Test
	public void flagsFromTheSettings() throws Exception {
		TestClient c = new TestClient();
		for (String name : new String[] { "off", "ro" }) {
			// For the caches off and ro, two renders differ, so neither serves a stored fragment;
			// hid is rendered once so it exists, yet the list must not show it.
			String first = part(c.get("/cache/app.jsp?k=a&n=" + name), "[", "]");
			assertNotEquals(first, part(c.get("/cache/app.jsp?k=a&n=" + name), "[", "]"));
		}
		c.get("/cache/app.jsp?k=a&n=hid");
		String xml = c.get("/cache/reports.jsp");
		assertTrue(xml, xml.contains("<CACHE enabled=\"false\"  readonly=\"false\" ><NAME>off</NAME><KEYS>0</KEYS>"));
		assertTrue(xml, xml.contains("<CACHE enabled=\"true\"  readonly=\"true\" ><NAME>ro</NAME>"));
		assertFalse(xml, xml.contains("<NAME>hid</NAME>"));
	}

	@Test
	public void forms12OnOnePage() throws Exception {
		TestClient c = new TestClient();
		String first = c.get("/cache/page12.jsp?n=c8&k=a");
		String second = c.get("/cache/page12.jsp?n=c8&k=a");
		assertEquals(part(first, "[", "]"), part(second, "[", "]"));
		assertEquals(part(first, "(", ")"), part(second, "(", ")"));
		assertTrue(second, second.contains("<NAME>c8</NAME><KEYS>1</KEYS>"));
		assertTrue(second, second.contains("HITS=\"1\" MISS=\"1\" KEYSNUM=\"1\" NAME=\"c8\" >"));
		long life = expires(second, "a");
		assertTrue(second, life > 110000 && life <= 120000);
	}

	@Test
	public void reusedHandlersDropTheLastXsl() throws Exception {
		TestClient c = new TestClient();
		c.get("/cache/page12.jsp?n=c7&k=a&xsl=/cache/cache.xsl");
		// An empty xsl after a request that set one must give raw XML, so a reused handler keeps
		// no stylesheet.
		String page = c.get("/cache/page12.jsp?n=c7&k=a&xsl=");
		assertTrue(page, page.contains("<CACHE_MANAGER>"));
		c.get("/cache/reuse.jsp?xsl=/cache/cache.xsl");
		page = c.get("/cache/reuse.jsp?xsl=");
		assertTrue(page, page.contains("<CACHE_MANAGER>") && page.contains("NAME=\"c7\" >"));
	}
}
