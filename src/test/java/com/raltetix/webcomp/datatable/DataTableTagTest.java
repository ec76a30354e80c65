/*
 * Checks the data table tag on the DS_ITEM pages: row classes, the price sum, ordering from header
 * links, and two tables on one page. Each test uses its own session and follows links found in the
 * HTML with Items.follow.
 */
package com.raltetix.webcomp.datatable;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.webcomp.dataset.Items;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataTableTagTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Items.create();
	}

	@Test
	public void listsTheRowsOfAJdbcDataset() throws Exception {
		String html = new TestClient().get("/datasets/jdbc.jsp");
		// The current row gets class sel and the others alternate even and odd; sum=60.0 is
		// 10+20+30 for the three rows shown.
		assertTrue(html, html.contains("<tr class=\"sel\"><td>1/1:Appleclob <text></td></tr>"
				+ "<tr class=\"even\"><td>2/2:Banana</td></tr><tr class=\"odd\"><td>3/3:Cherry</td></tr>"));
		assertTrue(html, html.contains("sum=60.0"));
	}

	@Test
	public void headerOrdersAndASecondClickReverses() throws Exception {
		TestClient client = new TestClient();
		String html = Items.follow(client, client.get("/datasets/jdbc.jsp"), "Next");
		// Clicking Name orders ascending and shows the first page again, Apple at 1/1; a second
		// click reverses the order to Grape then Fig.
		html = Items.follow(client, html, "Name");
		assertTrue(html, html.contains("<th class=\"asc_ordered\">") && html.contains("Name^</a>")
				&& html.contains("1/1:Apple"));
		html = Items.follow(client, html, "Name");
		assertTrue(html, html.contains("<th class=\"desc_ordered\">") && html.contains("Namev</a>")
				&& html.contains("1/1:Grape</td></tr><tr class=\"even\"><td>2/2:Fig"));
	}

	@Test
	public void headersOfTwoTablesKeepTheirOwnOrdering() throws Exception {
		String html = new TestClient().get("/datasets/two.jsp");
		// Each header link carries only its own table's orderBy, not the other table's parameter
		// as well.
		assertTrue(html, html.contains("ho.orderBy=NAME+ASC\">ho") && !html.contains("co.orderBy=NAME+ASC&amp;ho"));
	}
}
