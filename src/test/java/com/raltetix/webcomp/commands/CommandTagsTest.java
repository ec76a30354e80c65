/*
 * Each test fetches core/tags.jsp with its own client, checks the markup of the link and property
 * tags, and then follows or binds to see the stored value appear on the page.
 */
package com.raltetix.webcomp.commands;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.webcomp.CorePages;

import org.junit.Test;

/**
 * link, editProperty and displayProperty on core/tags.jsp.
 */
public class CommandTagsTest {

	private final TestClient client_ = new TestClient();

	@Test
	public void linkSetsProperty() throws Exception {
		String page = client_.get("/core/tags.jsp");
		assertTrue(page.contains("<a id=\"lk\" href=\"lk.bind?"));
		assertTrue(CorePages.follow(client_, page, "id=\"lk\" href=\"", "").contains(">New</p>"));
	}

	@Test
	public void ajaxLinkKeepsOnClickWithoutPlaceholder() throws Exception {
		assertTrue(client_.get("/core/tags.jsp").contains("ajax=true\" onclick=\"show()\">ax</a>"));
	}

	@Test
	public void editPropertySubmitsTypedValue() throws Exception {
		String page = client_.get("/core/tags.jsp");
		assertTrue(page.contains("<input type=\"text\" name=\"l.caption\" value=\"Cap\""));
		// follow takes the URL after the first href=' and appends Typed as the value a user would
		// have entered.
		assertTrue(CorePages.follow(client_, page, "href='", "Typed").contains(">Typed</p>"));
	}

	@Test
	public void displayPropertyEscapesValue() throws Exception {
		client_.get("/core/tags.jsp");
		// The bind path has no component id before .bind; a%3Cb arrives as a<b and must be shown
		// escaped as a&lt;b.
		assertTrue(client_.get("/core/.bind?goto=%2Fcore%2Ftags.jsp&vb.value=a%3Cb").contains("vb=a&lt;b;"));
	}
}
