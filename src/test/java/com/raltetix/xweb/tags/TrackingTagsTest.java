/*
 * Seeds a user, records visits through the tracking pages from a signed-in client and from an
 * anonymous client with fixed headers, and reads the stored totals back from counts.jsp. Only
 * visitsAreStoredAndCounted empties the tracking tables, so its counts are exact, while the other
 * tests add visits and check only shapes. MONTH and TODAY come from the local clock when the class
 * loads.
 */
package com.raltetix.xweb.tags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.TestServer;
import com.raltetix.xweb.entities.TrackingIdGenerator;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Visits recorded by the tracking tag in the sessions, stored, and counted by the statistics tags.
 */
public class TrackingTagsTest {

	private static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());

	/**
	 * The day of month is not padded, so day 7 gives <DAY N="7".
	 */
	private static final String TODAY = "<DAY N=\"" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\"";

	@BeforeClass
	public static void addUser() throws Exception {
		// baseUrl is called for its effect before the data source is used, and its result is
		// unused.
		TestServer.baseUrl();
		try (Connection con = DataSourcesManager.getInstance().getConnection(null);
				PreparedStatement st = con.prepareStatement("insert into XWEB_USERS(ID, NAME) values (?, ?)")) {
			st.setString(1, "tracker");
			st.setString(2, "Tracker");
			st.executeUpdate();
		}
	}

	private static void assertContains(String page, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + page, page.contains(part));
		}
	}

	@Test
	public void visitsAreStoredAndCounted() throws Exception {
		try (Connection con = DataSourcesManager.getInstance().getConnection(null)) {
			// Both tracking tables are emptied so that the totals below count only this test's
			// three requests.
			con.createStatement().executeUpdate("delete from XWEB_TRACKING_PAGES");
			con.createStatement().executeUpdate("delete from XWEB_TRACKING_VISITS");
		}
		TestClient signedIn = new TestClient();
		signedIn.get("/signin?userId=tracker");
		signedIn.get("/tracking/page.jsp");
		// Without p=true the page prints no TRACKING_INFO, and this second view adds a page to the
		// signed-in visit.
		assertFalse(signedIn.get("/tracking/page.jsp").contains("TRACKING_INFO"));
		TestClient anonymous = new TestClient();
		anonymous.headers.put("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0");
		// this header replaces the session cookie the client would send: one request only
		anonymous.headers.put("Cookie", "screensize=1280x800");
		assertContains(anonymous.get("/tracking/page.jsp?p=true"), "<TRACKING_INFO>\n<USER_ID>anonymous-",
				"<USER_AGENT>Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0</USER_AGENT>\n"
						+ "<BROWSER_NAME>Firefox</BROWSER_NAME>\n<BROWSER_VERSION>115.0</BROWSER_VERSION>\n"
						+ "<PLATFORM>Linux</PLATFORM>\n<SCREEN_SIZE>1280x800</SCREEN_SIZE>\n<IP>127.0.0.1</IP>",
				"<PAGES>\n<PAGE>/app/tracking/page.jsp</PAGE>\n</PAGES>");

		// m=2000-01 picks a month without visits, and the all-time totals are unaffected.
		String stats = new TestClient().get("/tracking/counts.jsp?m=2000-01");
		// The signed-in client makes one visit of two pages and the anonymous one a visit of one
		// page, giving 2 visits, 3 pages and 2 users; browser, platform and screen size come only
		// from the anonymous headers.
		assertContains(stats, "<TRACKING_STATS>\n<VISITS>2</VISITS>\n<PAGES>3</PAGES>\n<USERS>2</USERS>",
				"<BROWSER NAME=\"Firefox\" VERSION=\"115.0\" COUNT=\"1\"/>", "<PLATFORM NAME=\"Linux\" COUNT=\"1\"/>",
				"<SCREEN_SIZE NAME=\"1280x800\" COUNT=\"1\"/>", "<PAGE URI=\"/app/tracking/page.jsp\" COUNT=\"3\"/>",
				"<MONTH_VISITS MONTH=\"" + MONTH + "\" VISITS=\"2\" PAGES=\"3\">\n" + TODAY + " VISITS=\"2\" PAGES=\"3\"/>",
				"<p>visits 2, pages 3, users 2</p>", "<p>2000-01:</p>");
	}

	@Test
	public void tags12() throws Exception {
		String page = new TestClient().get("/tracking/page12.jsp?p=true&ds=main&xsl=/tracking/stats.xsl&e=UTF-8&m=" + MONTH);
		assertContains(page, "<USER_ID>anonymous-", "<PAGE>/app/tracking/page12.jsp</PAGE>", "<p>visits ",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MONTH_VISITS MONTH=\"" + MONTH + "\"", TODAY);
	}

	@Test
	public void reusedHandlersDropTheLastXsl() throws Exception {
		TestClient client = new TestClient();
		client.get("/tracking/reuse.jsp?xsl=/tracking/stats.xsl");
		String page = client.get("/tracking/reuse.jsp?xsl=");
		// After a request with a stylesheet, an empty xsl must bring both sections back as raw
		// XML.
		assertContains(XmlTagsTest.section(page, "stats"), "<TRACKING_STATS>");
		assertContains(XmlTagsTest.section(page, "month"), "<MONTH_VISITS MONTH=\"" + MONTH + "\"");
	}

	@Test
	public void anonymousTrackingNotAllowedAndWrongMonth() throws Exception {
		Properties settings = new Properties();
		// An empty settings object turns anonymous ids off, so USER_ID is empty, and the finally
		// block restores tracking.anonymous for the other tests.
		TrackingIdGenerator.getInstance().init(settings, null);
		try {
			assertContains(new TestClient().get("/tracking/page.jsp?p=true"), "<USER_ID></USER_ID>");
		} finally {
			settings.setProperty("tracking.anonymous", "true");
			TrackingIdGenerator.getInstance().init(settings, null);
		}
		// Month 13 gives the totals but no month line.
		String page = new TestClient().get("/tracking/counts.jsp?m=2000-13");
		assertTrue(page, page.contains("<p>visits ") && !page.contains("<p>2000"));
	}
}
