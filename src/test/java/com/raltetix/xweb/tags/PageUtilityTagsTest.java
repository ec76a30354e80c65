/*
 * Checks the profiler and the page utility tags. Most tests read one named section of page.jsp,
 * which is fetched once into page_ and cut by XmlTagsTest.section. Tests that depend on sessions
 * or on a page of their own use new clients.
 */
package com.raltetix.xweb.tags;

import static com.raltetix.xweb.tags.XmlTagsTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;

import org.junit.Test;

import com.raltetix.TestClient;

/**
 * The profiler and the page utility tags, on the pages under xwebutil (profiler.jsp, page.jsp and others).
 */
public class PageUtilityTagsTest {

	private static String page_;

	/**
	 * Synchronized so that parallel tests fetch the page only once.
	 */
	private static synchronized String page(String name) throws Exception {
		if (page_ == null) {
			// v decodes to <r&> and query to <q>, and both are expected back escaped.
			page_ = new TestClient().get("/xwebutil/page.jsp?v=%3Cr%26%3E&query=%3Cq%3E");
		}
		return section(page_, name);
	}

	@Test
	public void profiledSleepInReportAndInTableOfAnotherSession() throws Exception {
		String report = new TestClient().get("/xwebutil/profiler.jsp");
		Matcher max = Pattern.compile("<tagName>nap</tagName>\\s*<maxTime>(\\d+)</maxTime>").matcher(report);
		assertTrue(report, max.find());
		assertTrue(report, Integer.parseInt(max.group(1)) >= 300);
		assertFalse(report, report.contains("TagInfo"));
		// scope="${true}": the samples are in the application, seen from a new session
		String shown = new TestClient().get("/xwebutil/profiler.jsp?show=y");
		// (?s) lets .* run over the line breaks between the fieldset and the row for nap.
		assertTrue(shown, shown.matches("(?s).*<fieldset><legend>Profiler: </legend><table .*<td style=\"text-align:left;\">nap</td>.*</fieldset>.*"));
	}

	@Test
	public void profilerScopeApplicationServesOtherSessions() throws Exception {
		new TestClient().get("/xwebutil/appscope.jsp");
		// Samples recorded by one client are read through a second client, which means from
		// another session.
		String report = new TestClient().get("/xwebutil/appscope.jsp?report=y");
		assertTrue(report, report.contains("<tagName>appnap</tagName>"));
	}

	@Test
	public void getParamFromEachScopeEscapingTheRequest() throws Exception {
		// Only the last value, the request parameter v, comes back escaped.
		assertEquals("<p>|<s>|<a>|&lt;r&amp;&gt;", page("params"));
	}

	@Test
	public void printsReaderEscaped() throws Exception {
		assertEquals("&lt;r&amp;&gt;", page("reader"));
	}

	@Test
	public void showsSourceEscaped() throws Exception {
		assertEquals("<table border=0><tr><td><pre>\n&lt;b>bold&lt;/b>\n</pre></td></tr></table>", page("source"));
	}

	@Test
	public void showsErrorWithAndWithoutBody() throws Exception {
		assertEquals("Not found (Error code :404)|(500/Boom)", page("error"));
	}

	@Test
	public void includesPageOfWebappByUrl() throws Exception {
		assertTrue(page("include"), page("include").contains("<row num=\"2\"><name>second row</name>"));
	}

	@Test
	public void includeThroughProxyLeavesOtherRequestsDirect() throws Exception {
		assertEquals("[null]", new TestClient().get("/xwebutil/proxy.jsp").trim());
	}

	@Test
	public void anchorNameOfUrl() throws Exception {
		// The expected name is the page path /app/xwebutil/page.jsp with dots for slashes and no
		// extension.
		assertEquals("app.xwebutil.page", page("anchor"));
	}

	@Test
	public void searchFormEchoesQuery() throws Exception {
		assertTrue(page("search"), page("search").contains("<INPUT type=\"text\" name=\"query\" value=\"&lt;q&gt;\" size=\"20\">"));
	}

	@Test
	public void useBeanRunsBodyOnce() throws Exception {
		assertEquals("made", page("bean"));
	}

	/** A caller's bean that takes the request. */
	public static class RequestBean extends java.util.ArrayList<String> {
		/**
		 * The class is public and static with the implicit no-argument constructor, and this
		 * method appends the query parameter, so the printed list shows whether it ran.
		 */
		public void processRequest(ServletRequest request) {
			add(request.getParameter("query"));
		}
	}

	@Test
	public void reusedUseBeanProcessesTheRequestOnlyWhenAsked() throws Exception {
		// The first bean processed the request and holds q, while the reused one was not asked and
		// stays empty.
		assertEquals("[q]|[]", new TestClient().get("/xwebutil/bean.jsp?query=q").trim());
	}

	@Test
	public void analyzeTagUseCountsAndShowsItsBody() throws Exception {
		assertEquals("<xweb:sleep sleepTime=\"1\"/><xweb:sleep/>", page("analyze"));
	}
}
