/*
 * Fetches core/tags12.jsp with one client and checks that the 1.2 tags print values taken from the
 * request, follow their own links and write ajax=true into the URLs they generate.
 */
package com.raltetix.webcomp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;

import org.junit.Test;

/**
 * The JSP 1.2 forms (wcomps-1.2) evaluate their attributes themselves: core/tags12.jsp.
 */
public class Tags12Test {

	@Test
	public void tagsEvaluateExpressions() throws Exception {
		TestClient client = new TestClient();
		String page = client.get("/core/tags12.jsp?cap=Hi");
		assertTrue(page.contains("<p>Hi</p>"));
		assertFalse(page.contains("BODY12"));
		assertTrue(page.contains("IN12"));
		assertTrue(page.contains("name=\"l12.caption\" value=\"Hi\""));
		page = CorePages.follow(client, page, "id=\"lk12\" href=\"", "");
		assertTrue(page.contains("cap=Hi!;"));
		// Follows the first toggle= URL on the page, so BODY12, absent on the first view, must now
		// be shown.
		page = CorePages.follow(client, page, "toggle=", "");
		assertTrue(page.contains("BODY12"));
		// The same client keeps its session cookie, so the Hi! stored earlier is still there; with
		// rm=l12 the page must show the new caption Ho instead.
		assertTrue(client.get("/core/tags12.jsp?cap=Ho&rm=l12").contains("cap=Ho;"));
	}

	@Test
	public void ajaxExpressionIsEvaluated() throws Exception {
		String page = new TestClient().get("/core/tags12.jsp");
		assertTrue(page.contains("d12.showBody=toggle&ajax=true;"));
		assertTrue(page.contains("x&amp;ajax=true\">ax</a>"));
	}
}
