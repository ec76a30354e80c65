package com.raltetix.webcomp.label;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;

import org.junit.Test;

/**
 * A label prints its caption inside a closed p element.
 */
public class LabelTagTest {

	@Test
	public void printsCaption() throws Exception {
		assertTrue(new TestClient().get("/core/tags.jsp").contains("<p class=\"c\">Cap</p>"));
	}
}
