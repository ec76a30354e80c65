/*
 * Fetches the select pages and picks a row by rebuilding the URL that the select's onChange would
 * load, then checks that the chosen option is selected and its row's data shown.
 */
package com.raltetix.webcomp.commands;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;

import org.junit.Test;

/**
 * selectDatasetCurrentRow in a form (src/test/webapp/forms/select.jsp and, for JSP 1.2, f12.jsp).
 */
public class SelectDatasetCurrentRowTagTest {

	/** Chooses the option with this row number, as the select's onChange does, and returns the page. */
	static String choose(TestClient c, String page, int row) throws Exception {
		// 23 is the length of document.location= plus the HTML-encoded quote &#39;, so start
		// points at the first character of the URL.
		int start = page.indexOf("document.location=&#39;") + 23;
		// The URL ends where the script appends selectedIndex + 1; appending row reproduces that
		// one-based number once &amp; is turned back into &.
		String url = page.substring(start, page.indexOf("&#39; + (selectedIndex + 1)", start));
		return c.get("/forms/" + url.replace("&amp;", "&") + row);
	}

	@Test
	public void choosingARowSetsTheDatasetsCurrentRow() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/select.jsp");
		assertTrue(page, page.contains("<select name=\"sel.currentRow\"") && page.contains("row=Ann"));
		assertTrue(page, page.contains("<option value='1'selected='true'>Ann</option><option value='2'>Bob"));
		page = choose(c, page, 3);
		assertTrue(c.url, c.url.endsWith("/forms/select.jsp"));
		assertTrue(page, page.contains("<option value='3'selected='true'>Cid</option>") && page.contains("row=Cid"));
	}

	@Test
	public void jsp12() throws Exception {
		TestClient c = new TestClient();
		String page = choose(c, c.get("/forms/f12.jsp"), 2);
		assertTrue(page, page.contains("<select name=\"s12.currentRow\"")
				&& page.contains("<option value='1'>P</option><option value='2'selected='true'>Q</option>"));
	}
}
