/*
 * Checks the dataset tags over the seven-row DS_ITEM table by GETting JSP pages and searching the
 * HTML. Tests that reuse one client share a session, so a .bind request changes a dataset set up
 * by an earlier GET of that client. A fresh client starts a new session. One test calls
 * CollectionDataset directly. The cache test edits a row in the database and puts it back in a
 * finally block.
 */
package com.raltetix.webcomp.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataSetTagTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// Creates the table only on the first call from any test class, and starts the webapp.
		Items.create();
	}

	@Test
	public void navigationLinksPageAndAreDisabledAtTheEnds() throws Exception {
		new TestClient().get("/datasets/jdbc.jsp?min=40"); // the links' handlers must not keep its URL
		TestClient client = new TestClient();
		String html = client.get("/datasets/jdbc.jsp");
		// On the first page First and Prev are plain spans, not links.
		assertTrue(html, html.contains("<span>First</span>\n<span>Prev</span>"));
		// Pages hold three rows, and "1/4" reads as row 1 on the page, row 4 overall, so the
		// second page starts with Date.
		html = Items.follow(client, html, "Next");
		assertTrue(html, html.contains("1/4:Date") && html.contains("\">Prev</a>"));
		// Seven rows at three a page leave Grape alone on page 3, where next and Last become
		// spans.
		html = Items.follow(client, html, "Last");
		assertTrue(html, html.contains("1/7:Grape</td></tr>\n") && html.contains("<span>no next</span>")
				&& html.contains("<span>Last</span>"));
		html = Items.follow(client, html, "First");
		assertTrue(html, html.contains("1/1:Apple"));
	}

	@Test
	public void queryParamsBindTheQuery() throws Exception {
		String html = new TestClient().get("/datasets/jdbc.jsp?min=40");
		// The sum covers only the page shown: Date, Elder and Fig give 40+50+60=150, though Grape
		// at 70 also qualifies.
		assertTrue(html, html.contains("1/1:Date") && html.contains("3/3:Fig") && html.contains("sum=150.0"));
	}

	@Test
	public void queryParamValueWinsOverItsBody() throws Exception {
		String html = new TestClient().get("/datasets/params.jsp?min=60&max=70");
		// Only prices 60 and 70 fall within the bounds sent in the request, so those values
		// replaced the ones written in the tag bodies.
		assertTrue(html, html.contains("[Fig Grape ]"));
	}

	@Test
	public void queryParam12ValueWinsOverItsBody() throws Exception {
		String html = new TestClient().get("/datasets/params12.jsp?min=60");
		assertTrue(html, html.contains("[Fig Grape ]"));
	}

	@Test
	public void reusedQueryParamTakesTheBodyOfEachUse() throws Exception {
		TestClient client = new TestClient();
		// The max=20 of the first request must not stick: the second request, with no parameters,
		// falls back to the body values and lists all seven rows.
		client.get("/datasets/params.jsp?max=20");
		String html = client.get("/datasets/params.jsp");
		assertTrue(html, html.contains("[Apple Banana Cherry Date Elder Fig Grape ]"));
	}

	@Test
	public void loadComponentsExposesTheDatasetAndItsCurrentRow() throws Exception {
		TestClient client = new TestClient();
		client.get("/datasets/jdbc.jsp");
		// Row 5 is Elder, so load.jsp shows its NAME and its page, rows 4 to 6, Date to Fig.
		String html = client.get("/datasets/.bind?goto=%2Fdatasets%2Fload.jsp&ds1.currentRow=5");
		assertTrue(html, html.contains("NAME=Elder") && html.contains("[Date Elder Fig ]"));
	}

	@Test
	public void allRowsOnOnePageKeepTheCurrentRow() throws Exception {
		TestClient client = new TestClient();
		client.get("/datasets/jdbc.jsp");
		client.get("/datasets/.bind?goto=%2Fdatasets%2Fload.jsp&ds1.currentRow=5");
		// With every row on one page, row 5 stays current and the list holds all seven.
		String html = client.get("/datasets/.bind?goto=%2Fdatasets%2Fload.jsp&ds1.resultsPerPage=all");
		assertTrue(html, html.contains("NAME=Elder") && html.contains("[Apple Banana Cherry Date Elder Fig Grape ]"));
	}

	@Test
	public void hqlDatasetListsMappedEntities() throws Exception {
		TestClient client = new TestClient();
		String html = null;
		for (int i = 0; i <= 20; i++) { // more views than Hibernate's pool has connections
			html = client.get("/datasets/hql.jsp");
		}
		// Four entities match, two a page: page 1 is Elder Date and page 2 is Cherry Banana.
		assertTrue(html, html.contains("[Elder Date ] of 4"));
		html = client.get("/datasets/.bind?goto=%2Fdatasets%2Fhql.jsp&h.currentPage=2");
		assertTrue(html, html.contains("[Cherry Banana ] of 4"));
	}

	@Test
	public void cachedDatasetIsServedFromTheCache() throws Exception {
		String html = new TestClient().get("/datasets/cached.jsp");
		assertTrue(html, html.contains("[Date Elder Fig ]"));
		try (Connection con = DataSourcesManager.getInstance().getConnection(null)) {
			// Renames row 5, Elder, in the database itself; a new session must still see Elder, so
			// the page came from the cache.
			PreparedStatement update = con.prepareStatement("update DS_ITEM set NAME = ? where ID = 5");
			update.setString(1, "Changed");
			update.executeUpdate();
			try {
				html = new TestClient().get("/datasets/cached.jsp");
				assertTrue(html, html.contains("[Date Elder Fig ]"));
			} finally {
				update.setString(1, "Elder");
				update.executeUpdate();
			}
		}
	}

	@Test
	public void tags12() throws Exception {
		TestClient client = new TestClient();
		client.get("/datasets/tags12.jsp");
		String html = client.get("/datasets/tags12.jsp");
		// Only the second GET of the session is checked. The rows shown are Apple, with its CLOB
		// text, and Cherry, so the sum is 10+30=40.0.
		assertTrue(html, html.contains("loaded=true") && html.contains("<th class=\"asc_ordered\">")
				&& html.contains("P^</a>") && html.contains("<tr class=\"odd\"><td>Appleclob <text></td></tr><tr><td>Cherry</td></tr>")
				&& html.contains("<span>F</span><a href=") && html.contains("sum=40.0") && html.contains("conn")
				&& !html.contains("bad"));
	}

	@Test
	public void pageNumberHoldsWithANestedFilter() throws Exception {
		String html = new TestClient().get("/datasets/two.jsp");
		assertTrue(html, html.contains("Cherry Date </table>"));
	}

	@Test
	public void collectionStartAtTheEndGivesTheLastPage() throws Exception {
		// A start of 4 is the end of the four items; with two rows a page, the dataset answers
		// with the last page, c and d.
		Object[] rows = new CollectionDataset(Arrays.asList("a", "b", "c", "d")).executeQuery(4, 2, null).getRows();
		assertEquals("[c, d]", Arrays.asList(rows).toString());
	}

	@Test
	public void collectionDataset12NeedsNoQuery() throws Exception {
		String html = new TestClient().get("/datasets/list12.jsp");
		assertTrue(html, html.contains("l12=x y "));
	}
}
