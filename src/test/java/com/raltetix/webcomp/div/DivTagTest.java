package com.raltetix.webcomp.div;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.webcomp.CorePages;

import org.junit.Test;

/**
 * A div is shown, then hidden and shown again by a setComponentsProperties URL toggling div.showBody.
 */
public class DivTagTest {

	@Test
	public void showBodyToggles() throws Exception {
		TestClient client = new TestClient();
		String page = client.get("/core/tags.jsp");
		assertTrue(page.contains("<div ID=\"dd\">BODY</div>"));
		page = CorePages.follow(client, page, "toggle=", "");
		assertFalse(page.contains("BODY"));
		assertTrue(CorePages.follow(client, page, "toggle=", "").contains("BODY"));
	}
}
