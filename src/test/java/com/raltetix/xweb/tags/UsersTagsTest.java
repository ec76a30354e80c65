/*
 * Seeds users, groups, modules, group functions and content statuses into the default data source,
 * plus a conflicting content row in a separate in-memory H2 database. The tests then check the
 * markers printed by the users pages. signedIn fails fast if /signin does not answer as expected,
 * and the grants give each check one granted case and one refused case.
 */
package com.raltetix.xweb.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.TestServer;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user, permission, admin menu and workflow tags, with users signed in through the stand-in.
 */
public class UsersTagsTest {

	@BeforeClass
	public static void fillDatabase() throws Exception {
		TestServer.baseUrl();
		try (Connection con = DataSourcesManager.getInstance().getConnection(null)) {
			// The user is only in editors, which holds news, stats and news/publish; polls and
			// news/delete belong to admins, so the tests expect those to be refused.
			insert(con, "XWEB_USERS(ID, NAME, EMAIL)", "alice", "Alice", "alice@example.org");
			insert(con, "XWEB_USER_GROUPS(USER_ID, GROUP_NAME)", "alice", "editors");
			insert(con, "XWEB_MODULES(ID, TITLE, ADMIN_URI, TYPE_ID)", "news", "News & events", "/news/admin.jsp", 1);
			insert(con, "XWEB_MODULES(ID, TITLE, ADMIN_URI, TYPE_ID)", "stats", "Statistics", "/stats/admin.jsp", 2);
			insert(con, "XWEB_MODULES(ID, TITLE, ADMIN_URI, TYPE_ID)", "polls", "Polls", "/polls/admin.jsp", 2);
			insert(con, "XWEB_GROUP_MODULES(GROUP_NAME, MODULE_ID)", "editors", "news");
			insert(con, "XWEB_GROUP_MODULES(GROUP_NAME, MODULE_ID)", "editors", "stats");
			insert(con, "XWEB_GROUP_MODULES(GROUP_NAME, MODULE_ID)", "admins", "polls");
			insert(con, "XWEB_GROUP_FUNCTIONS(GROUP_NAME, MODULE_ID, FUNCTION_NAME)", "editors", "news", "publish");
			insert(con, "XWEB_GROUP_FUNCTIONS(GROUP_NAME, MODULE_ID, FUNCTION_NAME)", "admins", "news", "delete");
			// Content 1 is approved and content 2 is a draft in the default database.
			insert(con, "XWEB_CONTENTS(ID, STATUS)", 1, "WF_APPROVED");
			insert(con, "XWEB_CONTENTS(ID, STATUS)", 2, "WF_DRAFT");
		}
		// DB_CLOSE_DELAY=-1 keeps this in-memory database alive after the connection closes, so
		// the wf data source finds content 1 as a draft.
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:xwebwf;DB_CLOSE_DELAY=-1", "sa", "")) {
			insert(con, "XWEB_CONTENTS(ID, STATUS)", 1, "WF_DRAFT");
		}
	}

	private static void insert(Connection con, String table, Object... values) throws Exception {
		// Makes one placeholder per value, so three values give "?, ?, ?"; the table argument
		// carries the column list, and setObject takes both strings and integers.
		String marks = "?" + ", ?".repeat(values.length - 1);
		try (PreparedStatement st = con.prepareStatement("insert into " + table + " values (" + marks + ")")) {
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
		}
	}

	private static TestClient signedIn() throws Exception {
		TestClient c = new TestClient();
		assertEquals("signed in as alice", c.get("/signin?userId=alice").trim());
		return c;
	}

	@Test
	public void signInThroughTheStandIn() throws Exception {
		TestClient c = new TestClient();
		c.get("/users/valid.jsp");
		// c.url is where the request ended: user.jsp with the session id in the path and an errMsg
		// starting with Session.
		assertTrue(c.url, c.url.contains("/users/user.jsp;jsessionid=") && c.url.contains("?errMsg=Session"));
		assertTrue(c.get("/users/valid.jsp").contains("[]"));
		assertTrue(c.url, c.url.endsWith("/users/user.jsp?r=1"));
		c.get("/signin?userId=nobody");
		// An unknown user id is answered with 404.
		assertEquals(404, c.status);
		c.get("/signin?userId=alice");
		assertTrue(c.get("/users/valid.jsp").contains("valid"));
		assertTrue(c.get("/users/user.jsp").contains("[logged Alice]"));
		c.get("/signin?signOut");
		assertTrue(c.get("/users/user.jsp").contains("[]"));
	}

	@Test
	public void groupsModulesAndFunctions() throws Exception {
		TestClient c = signedIn();
		// The + decodes to a space, and the list is matched after trimming and regardless of case,
		// so EDITORS finds editors.
		assertTrue(c.get("/users/user.jsp?g=admins,+EDITORS").contains("in-group"));
		assertFalse(c.get("/users/user.jsp?g=admins").contains("in-group"));
		assertTrue(c.get("/users/user.jsp?m=news&f=publish").contains("granted"));
		assertFalse(c.get("/users/user.jsp?m=news&f=delete").contains("granted"));
		assertTrue(c.get("/users/user.jsp?m=stats").contains("granted"));
		assertFalse(c.get("/users/user.jsp?m=polls").contains("granted"));
	}

	@Test
	public void rootUserPassesEveryCheck() throws Exception {
		// The root page passes every check with no signed-in user and lists the modules of both
		// groups.
		String page = new TestClient().get("/users/root.jsp");
		assertTrue(page.contains("granted"));
		assertFalse(page.contains("logged"));
		assertTrue(page.contains("<id>polls</id>") && page.contains("<id>news</id>"));
	}

	@Test
	public void adminMenuListsTheUsersModules() throws Exception {
		String page = signedIn().get("/users/menu.jsp");
		// The page is split at its all: and type2: markers; the title comes out escaped and the
		// admin URI gets the /app prefix.
		String all = page.substring(page.indexOf("all:"), page.indexOf("type2:"));
		String type2 = page.substring(page.indexOf("type2:"));
		assertTrue(all, all.contains("<item id=\"1\">\n\t\t<id>news</id>\n\t\t<text>News &amp; events</text>\n"
				+ "\t\t<url>/app/news/admin.jsp</url>"));
		assertTrue(all.contains("<id>stats</id>"));
		assertFalse(all.contains("polls"));
		assertTrue(type2, type2.contains("<item id=\"2\">\n\t\t<id>stats</id>"));
		// The type2 list keeps stats, whose TYPE_ID is 2, and leaves out news.
		assertFalse(type2.contains("news"));
	}

	@Test
	public void workflowStatus() throws Exception {
		TestClient c = new TestClient();
		assertTrue(c.get("/users/wf.jsp?c=1").contains("approved"));
		assertFalse(c.get("/users/wf.jsp?c=2").contains("approved"));
	}

	@Test
	public void workflowStatusFromTheNamedDataSource() throws Exception {
		TestClient c = new TestClient();
		// With ds=wf the status comes from the second database, where content 1 is a draft.
		assertFalse(c.get("/users/wf.jsp?c=1&ds=wf").contains("approved"));
		assertEquals(200, c.status);
	}

	@Test
	public void workflowStatusOfMissingContentIsFalse() throws Exception {
		TestClient c = new TestClient();
		// Content 99 has no row, so it is not approved and the status is still 200.
		assertFalse(c.get("/users/wf.jsp?c=99").contains("approved"));
		assertEquals(200, c.status);
	}

	@Test
	public void requestConditions() throws Exception {
		TestClient c = new TestClient();
		// Only the second request shows [cookie], so the cookie comes from the first response, and
		// none of the url, secure or null markers appear.
		assertFalse(c.get("/users/misc.jsp").contains("[cookie]"));
		String page = c.get("/users/misc.jsp");
		assertTrue(page.contains("[cookie]") && page.contains("[map]"));
		assertFalse(page.contains("[url]") || page.contains("[secure]") || page.contains("[null]"));
	}

	@Test
	public void forms12() throws Exception {
		String page = signedIn().get("/users/forms12.jsp?g=editors&m=news&f=publish&p=Email&t=1&c=1&s=APPROVED");
		for (String part : new String[] {"[valid]", "[in-group]", "[granted]", "[alice@example.org]", "<id>news</id>",
				"[wf]", "[ssl-off]", "[instance]"}) {
			assertTrue(part + " in " + page, page.contains(part));
		}
		assertFalse(page.contains("stats"));
	}
}
