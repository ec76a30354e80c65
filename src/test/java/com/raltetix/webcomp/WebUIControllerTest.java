/*
 * Sends requests to /core/vb.bind that carry both a goto and a referrer target, then reads the
 * redirected page for vb's value and TestClient.url for the target the controller chose.
 */
package com.raltetix.webcomp;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;

import org.junit.Before;
import org.junit.Test;

/**
 * The submit controller: <code>&lt;id&gt;.bind</code> sets state bean properties and redirects.
 */
public class WebUIControllerTest {

	private final TestClient client_ = new TestClient();

	@Before
	public void registerBean() throws Exception {
		// Each test first fetches core/tags.jsp so that vb is registered in this client's session
		// before any bind request names it.
		client_.get("/core/tags.jsp");
	}

	/**
	 * Both targets are tags.jsp and differ only in the to parameter, so the end of client_.url
	 * shows which one was taken; params is appended as it stands and must already be URL-encoded.
	 */
	private String bind(String params) throws Exception {
		return client_.get("/core/vb.bind?goto=" + TestClient.enc("/core/tags.jsp?to=goto") + "&referrer="
				+ TestClient.enc("/core/tags.jsp?to=ref") + "&" + params);
	}

	@Test
	public void setsBeanAndRedirectsToGoto() throws Exception {
		assertTrue(bind("vb.value=A").contains("vb=A;"));
		assertTrue(client_.url.endsWith("to=goto"));
	}

	@Test
	public void throwingSetterSendsToReferrer() throws Exception {
		// ValueBean's setter throws on "bad", so the value stays at its initial "none" and the
		// redirect goes to the referrer.
		assertTrue(bind("vb.value=bad").contains("vb=none;"));
		assertTrue(client_.url.endsWith("to=ref"));
	}

	@Test
	public void ajaxAddsParamToGoto() throws Exception {
		bind("ajax=true");
		assertTrue(client_.url.contains("to=goto&" + WebUIController.AJAX_PARAM + "="));
	}

	@Test
	public void parameterNamingNoBeanIsIgnored() throws Exception {
		assertTrue(bind("nobody.x=1&vb.value=B").contains("vb=B;"));
		assertTrue(client_.url.endsWith("to=goto"));
	}

	@Test
	public void componentParameterSetsValue() throws Exception {
		assertTrue(bind("vb=C").contains("vb=C;"));
	}

	@Test
	public void removeComponentDropsState() throws Exception {
		CorePages.follow(client_, client_.get("/core/tags.jsp"), "toggle=", "");
		assertTrue(client_.get("/core/tags.jsp?rm=d").contains("BODY"));
	}
}
