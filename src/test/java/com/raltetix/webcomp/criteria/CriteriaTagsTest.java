/*
 * Inserts users, polls and votes once per JVM straight through the webapp's data source, then GETs
 * the criteria pages and looks for bracketed name lists with their row counts. Tests that share
 * one client share a session. Tests that need a clean state each start a new TestClient.
 */
package com.raltetix.webcomp.criteria;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.TestServer;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The criteria tags over the mapped users and polls.
 */
public class CriteriaTagsTest {

	/**
	 * Set after the inserts succeed, so a later call from another test class skips them; the
	 * synchronized method keeps two callers from inserting twice.
	 */
	private static boolean filled_;

	/**
	 * Users c1..c5 (Ann Smith, Bob Smith, Carl Jones, Dora Jones, Eve Eve, mailed at c7.org) and
	 * polls 71..73; c1 and c2 voted in 71, c2 in 72. Also used by the poll filter's test.
	 */
	@BeforeClass
	public static synchronized void fillDatabase() throws Exception {
		// Called before the check so the webapp, whose data source the inserts use, is started
		// even when the rows are already there.
		TestServer.baseUrl();
		if (filled_) {
			return;
		}
		String[] names = { "Ann", "Smith", "Bob", "Smith", "Carl", "Jones", "Dora", "Jones", "Eve", "Eve" };
		try (Connection con = DataSourcesManager.getInstance().getConnection(null)) {
			for (int i = 0; i < names.length; i += 2) {
				insert(con, "XWEB_USERS(ID, NAME, SURNAME, EMAIL)", "c" + (i / 2 + 1), names[i], names[i + 1],
						names[i].toLowerCase() + "@c7.org");
			}
			// Each poll id goes into both XWEB_CONTENTS and XWEB_POLLS under the same id.
			for (int id = 71; id <= 73; id++) {
				insert(con, "XWEB_CONTENTS(ID, STATUS)", id, "WF_APPROVED");
				insert(con, "XWEB_POLLS(ID)", id);
			}
			insert(con, "XWEB_POLL_VOTES(POLL_ID, USER_ID)", 71, "c1");
			insert(con, "XWEB_POLL_VOTES(POLL_ID, USER_ID)", 71, "c2");
			insert(con, "XWEB_POLL_VOTES(POLL_ID, USER_ID)", 72, "c2");
		}
		filled_ = true;
	}

	private static void insert(Connection con, String table, Object... values) throws Exception {
		// One placeholder per value: for 3 values "(?" plus ", ?" twice gives "(?, ?, ?)"; values
		// must not be empty, since repeat(-1) throws.
		try (PreparedStatement st = con.prepareStatement("insert into " + table + " values (?" + ", ?".repeat(values.length - 1) + ")")) {
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
		}
	}

	private static void assertContains(String page, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + page, page.contains(part));
		}
	}

	@Test
	public void criteriaDatasetListsPagesAndOrders() throws Exception {
		TestClient client = new TestClient();
		// Pages hold two rows, and the number after "of" is the total row count.
		assertContains(client.get("/criteria/users.jsp"), "[Ann Bob ] of 5");
		// With two rows a page, page 3 of 5 users holds only the fifth, Eve.
		assertContains(client.get("/criteria/.bind?goto=%2Fcriteria%2Fusers.jsp&u.currentPage=3"), "[Eve ] of 5");
		assertContains(client.get("/criteria/.bind?goto=%2Fcriteria%2Fusers.jsp&u.orderBy=name"), "[Eve Dora ] of 5");
	}

	@Test
	public void criteriaNarrowTheRows() throws Exception {
		TestClient client = new TestClient(); // one session: each request's criteria replace the last ones
		assertContains(client.get("/criteria/users.jsp?same=1"), "[Eve ] of 1");
		// Ann, Carl and Dora contain an a in any case, but only Carl and Dora contain a lowercase
		// a, which gives the counts 3 and 2.
		assertContains(client.get("/criteria/users.jsp?like=a"), "[Ann Carl ] of 3");
		assertContains(client.get("/criteria/users.jsp?like=a&cs=1"), "[Carl Dora ] of 2");
		assertContains(client.get("/criteria/users.jsp?skip=Smith&max=Carl"), "[Carl ] of 1");
	}

	@Test
	public void misplacedTagsFail() throws Exception {
		TestClient client = new TestClient();
		// Each page prints the tag's error text, once for a tag outside its required parent and
		// once for a tag under a parent it refuses.
		assertContains(client.get("/criteria/misplaced.jsp?outside=1"), "must be nested inside");
		assertContains(client.get("/criteria/misplaced.jsp"), "cannot be nested inside");
	}

	@Test
	public void projections() throws Exception {
		// s=216:71:73 is the sum of poll ids 71+72+73 with the lowest and highest; g counts 2 each
		// for Jones and Smith and 1 for Eve.
		assertContains(new TestClient().get("/criteria/proj.jsp"), "p=[Ann Bob Carl Dora Eve ] of 5",
				"g=[Eve:1:1 Jones:2:1 Smith:2:1 ] of 3", "s=216:71:73");
	}

	@Test
	public void aliasJoinsByItsJoinType() throws Exception {
		// By default poll 73, which has no votes, drops out of the join; left_join keeps it with
		// 0. The counts match the votes: c1 and c2 in 71, c2 in 72.
		assertContains(new TestClient().get("/criteria/proj.jsp"), "a=[71:2 72:1 ]");
		assertContains(new TestClient().get("/criteria/proj.jsp?join=left_join"), "a=[71:2 72:1 73:0 ]");
	}

	@Test
	public void subqueryInAndNotIn() throws Exception {
		// The in and out lists split the five users into 2 and 3.
		assertContains(new TestClient().get("/criteria/sub.jsp"), "in=[Carl Dora ]", "out=[Ann Bob Eve ]");
	}

	@Test
	public void emptyValueInASubqueryAddsNothing() throws Exception {
		assertContains(new TestClient().get("/criteria/sub.jsp?empty=1"), "in=[Carl Dora ]");
	}

	@Test
	public void tags12() throws Exception {
		TestClient client = new TestClient();
		// Signing in as c1 first: p12 lists 71, the one poll c1 voted in, and a12 gives the vote
		// counts 2 and 1.
		client.get("/signin?userId=c1");
		assertContains(client.get("/criteria/tags12.jsp"), "u12=Dora of 2", "a12=[71, 2][72, 1]", "p12=71 ");
	}
}
