/*
 * Seeds the polls through CriteriaTagsTest.fillDatabase, then lists the filter page before and
 * after signing in as c1: nothing while anonymous, poll 71 as voted, and 72 and 73 as not voted.
 */
package com.raltetix.xweb.tags;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.webcomp.criteria.CriteriaTagsTest;

import org.junit.Test;

/**
 * The poll filter over the polls of CriteriaTagsTest: c1 voted in poll 71.
 */
public class PollFilterTagTest {

	@Test
	public void pollFilterKeepsThePollsTheSignedInUserVotedOrNotVotedIn() throws Exception {
		CriteriaTagsTest.fillDatabase();
		TestClient client = new TestClient();
		String page = client.get("/polls/filter.jsp?voted=false");
		assertTrue(page, page.contains("[]"));
		client.get("/signin?userId=c1");
		page = client.get("/polls/filter.jsp?voted=true");
		assertTrue(page, page.contains("[71 ]"));
		page = client.get("/polls/filter.jsp?voted=false");
		assertTrue(page, page.contains("[72 73 ]"));
	}
}
