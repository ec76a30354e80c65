/*
 * Drives the webapp with a TestClient and checks the returned HTML. One test sets showBody=false
 * on a component nested in a container and expects its text to go while the container's BODY
 * stays. The other expects a request attribute that shares a component's name to survive the end
 * tag.
 */
package com.raltetix.webcomp.container;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;

import org.junit.Test;

/**
 * A component inside a container is reached as cont.components.x.
 */
public class ContainerTagTest {

	@Test
	public void locatorReachesNestedComponent() throws Exception {
		TestClient client = new TestClient();
		assertTrue(client.get("/core/tags.jsp").contains("INNER"));
		// The same client keeps its session, so this .bind request changes the component that the
		// first GET set up, then shows the page named by goto.
		String page = client.get("/core/.bind?goto=%2Fcore%2Ftags.jsp&cont.components.x.showBody=false");
		assertFalse(page.contains("INNER"));
		assertTrue(page.contains("BODY"));
	}

	@Test
	public void endTagKeepsARequestAttributeNamedAsAComponent() throws Exception {
		String page = new TestClient().get("/core/scopes.jsp");
		assertTrue(page, page.contains("after=REQ;"));
	}
}
