/*
 * Creates and fills a people table of three rows, fetches xml.jsp once into page_, and checks its
 * named sections as cut out by section, which other tag tests of this package also use. Further
 * tests fetch tags12.jsp and the reuse pages with their own clients. They check that 1.2 forms
 * evaluate their expressions and that reused handlers drop earlier values.
 * toolbarClosesItsConnection counts the database's open sessions around repeated page loads.
 */
package com.raltetix.xweb.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.raltetix.TestClient;
import com.raltetix.TestServer;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

/**
 * The XML tags (applyXSL, mergeXml, getXMLContent, toolbar) on the page xwebutil/xml.jsp, and the
 * 1.2 forms of these and other xweb tags on xwebutil/tags12.jsp.
 */
public class XmlTagsTest {

	/**
	 * Each test fails after 120 seconds instead of hanging.
	 */
	@Rule
	public Timeout timeout_ = Timeout.seconds(120);

	private static String page_;

	@BeforeClass
	public static void fillTable() throws Exception {
		TestServer.baseUrl();
		try (Connection c = DataSourcesManager.getInstance().getConnection(null)) {
			// The table is created only if absent and then emptied, so every run starts from the
			// same three rows.
			c.createStatement().execute("create table if not exists people (id int primary key, name varchar(20), born date)");
			c.createStatement().execute("delete from people");
			PreparedStatement insert = c.prepareStatement("insert into people values (?, ?, ?)");
			String[] names = { "Ann", "Bob", "Cy" };
			for (int i = 0; i < names.length; i++) {
				insert.setInt(1, i + 1);
				insert.setString(2, names[i]);
				// The dates are 2000-02-03, 2001-02-03 and 2002-02-03 for i from 0 to 2, and Bob's
				// 2001-02-03 is the one the rows test expects.
				insert.setDate(3, java.sql.Date.valueOf("200" + i + "-02-03"));
				insert.executeUpdate();
			}
		}
	}

	/** The text of a page between "[name]" and the next "\n[". */
	static String section(String page, String name) {
		// Skips the marker itself: for name rows, "[rows]" is 4 + 2 characters. The section ends
		// before the next line starting with "[", and trim drops the surrounding line breaks.
		int start = page.indexOf("[" + name + "]") + name.length() + 2;
		return page.substring(start, page.indexOf("\n[", start)).trim();
	}

	private static synchronized String xml(String name) throws Exception {
		// page_ is filled on first use and shared, and synchronized keeps parallel tests from
		// fetching it twice.
		if (page_ == null) {
			page_ = new TestClient().get("/xwebutil/xml.jsp");
		}
		return section(page_, name);
	}

	@Test
	public void appliesXslToFileDocumentAndBody() throws Exception {
		assertTrue(xml("file"), xml("file").matches("(?s)<table class=\"rows\" title=\"T1\">.*<td>xml file</td><td>2</td>.*<td>second row</td>.*"));
		assertTrue(xml("doc"), xml("doc").contains("<td>docrow</td>"));
		assertTrue(xml("body"), xml("body").contains("<td>bodyrow</td>"));
	}

	@Test
	public void mergesDocumentsUnderOneRoot() throws Exception {
		assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<all>\n<a>1</a>\n<b>2</b>\n</all>", xml("merge"));
		// one declaration after other markup: the search ends after it
		assertTrue(xml("one"), xml("one").endsWith("<one>\n<c>3</c>\n</one>"));
	}

	@Test
	public void rowsAsXmlFromOffsetForLengthWithDatePattern() throws Exception {
		// Offset and length leave only the second row, numbered 2, and the date pattern prints
		// 2001-02-03.
		assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<rows>\n    <moreparameter>m=1</moreparameter>\n"
				+ "    <row num=\"2\"><id>2</id><name>Bob</name><born>2001-02-03</born></row>\n</rows>", xml("rows"));
	}

	@Test
	public void allRowsThroughXsl() throws Exception {
		assertTrue(xml("xsl"), xml("xsl").matches("(?s).*<td>Ann</td>.*<td>Bob</td>.*<td>Cy</td>.*"));
	}

	@Test
	public void mappedRowsThroughXsl() throws Exception {
		assertTrue(xml("mapxsl"), xml("mapxsl").contains("<td>Bob</td>"));
	}

	@Test
	public void nonAsciiRowsThroughXsl() throws Exception {
		assertTrue(xml("accent"), xml("accent").contains("<td>Zo&eacute;</td>"));
		assertTrue(xml("accentbody"), xml("accentbody").contains("<td>Zo&eacute;</td>"));
	}

	@Test
	public void toolbarPageNumbersForQuery() throws Exception {
		String toolbar = xml("toolbar");
		// Three rows fit on a single page: no previous page, and the current and last page are
		// both 1.
		assertTrue(toolbar, toolbar.contains("<recordcount>3</recordcount>"));
		assertTrue(toolbar, toolbar.contains("<previouspage>0</previouspage>"));
		assertTrue(toolbar, toolbar.contains("<currentpage>1</currentpage>"));
		assertTrue(toolbar, toolbar.contains("<lastpage>1</lastpage>"));
	}

	@Test
	public void forms12OnOnePage() throws Exception {
		TestClient client = new TestClient();
		String page = client.get("/xwebutil/tags12.jsp?q=%3Cq%3E");
		assertEquals(200, client.status);
		assertTrue(page, section(page, "xsl").contains("title=\"1\""));
		assertTrue(page, section(page, "merge").endsWith("<m12>\n<a>1</a>\n</m12>"));
		// length="${n}" is evaluated: one row
		assertTrue(page, section(page, "rows").contains("<row num=\"1\"><name>Ann</name></row>\n</rows>"));
		assertTrue(page, section(page, "toolbar").contains("<lastpage>2</lastpage>"));
		assertTrue(page, section(page, "profiler").contains("<tagName>p12</tagName>"));
		assertEquals("&lt;q&gt;", section(page, "param"));
		assertEquals("Gone (Error code :1)", section(page, "error"));
		assertTrue(page, section(page, "include").contains("<name>xml file</name>"));
		assertEquals("<r>", section(page, "reader"));
		// No unevaluated ${ may remain anywhere on the page.
		assertFalse(page, page.contains("${"));
	}

	@Test
	public void toolbarClosesItsConnection() throws Exception {
		TestClient client = new TestClient();
		// The first load comes before the count, so connections opened once stay out of it; two
		// more loads must leave the number of sessions unchanged.
		client.get("/xwebutil/xml.jsp");
		int sessions = sessions();
		client.get("/xwebutil/xml.jsp");
		client.get("/xwebutil/xml.jsp");
		assertEquals(sessions, sessions());
	}

	private static int sessions() throws Exception {
		try (Connection c = DataSourcesManager.getInstance().getConnection(null)) {
			// information_schema.sessions is H2's list of open sessions, and the connection held
			// here counts in both readings alike.
			ResultSet rs = c.createStatement().executeQuery("select count(*) from information_schema.sessions");
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void reusedHandlersDropTheLastStreamsAndParams() throws Exception {
		TestClient client = new TestClient();
		client.get("/xwebutil/reuse.jsp?xsl=/xml/rows.xsl&a=second&map=/xml/rows.xsl&x=/xml/sample.xml");
		// Empty values after a request that set them must not reuse them: the output runs to the
		// third row, the title is empty and the body is used as the document.
		String page = client.get("/xwebutil/reuse.jsp?xsl=&a=&map=&x=");
		assertTrue(page, section(page, "xsl").contains("<row num=\"3\"><name>Cy</name></row>"));
		assertTrue(page, section(page, "params").contains("title=\"\""));
		assertTrue(page, section(page, "map").contains("<row num=\"3\"><name>Cy</name></row>"));
		assertTrue(page, section(page, "body").contains("<td>bodyrow</td>"));
	}

	@Test
	public void reusedHandlers12TakeTheDefaultLength() throws Exception {
		TestClient client = new TestClient();
		client.get("/xwebutil/reuse12.jsp?n=1");
		// After a request with n=1, a request without n must show the third row and the default
		// length of 15.
		String page = client.get("/xwebutil/reuse12.jsp");
		assertTrue(page, section(page, "rows").contains("<name>Cy</name>"));
		assertTrue(page, section(page, "toolbar").contains("<length>15</length>"));
	}
}
