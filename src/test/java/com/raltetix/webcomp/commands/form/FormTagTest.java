/*
 * Exercises the form tags over HTTP: each test fetches a page under /forms to read its hidden goto
 * and referrer, posts fields to the form's .bind URL and inspects the page it was redirected to.
 * Valid posts land on goto, invalid ones return to the referrer with inputs marked class="error"
 * and messages shown. Multipart uploads are built by hand so file names, sizes and broken bodies
 * can be controlled.
 */
package com.raltetix.webcomp.commands.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.TestServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Forms and their inputs through the pages under src/test/webapp/forms.
 */
public class FormTagTest {

	/**
	 * A fresh folder for each test, deleted by JUnit afterwards, used as an upload directory
	 * outside the webapp.
	 */
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	/** Value of the hidden field or input with this name on a page. */
	static String field(String page, String name) {
		// The lazy [^>]*? keeps the match inside one tag, and the space before value= stops it
		// from matching an attribute that merely ends in value; name must come before value, and
		// name is used as a regex.
		Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*? value=\"([^\"]*)\"").matcher(page);
		// Fails with the field name as the message when no such field is on the page.
		assertTrue(name, m.find());
		return m.group(1);
	}

	/** Posts the fields of the form "f" of f20.jsp with its own goto and referrer. */
	static String postF(TestClient c, String... fields) throws Exception {
		String page = c.get("/forms/f20.jsp");
		// goto and referrer fill the first four slots with the page's own targets, and the
		// caller's name/value pairs follow unchanged.
		String[] all = new String[fields.length + 4];
		all[0] = "goto";
		all[1] = field(page, "goto");
		all[2] = "referrer";
		all[3] = field(page, "referrer");
		System.arraycopy(fields, 0, all, 4, fields.length);
		return c.post("/forms/f.bind", all);
	}

	@Test
	public void goodValuesAreStoredAndGoToGoto() throws Exception {
		TestClient c = new TestClient();
		assertTrue(c.get("/forms/f20.jsp").contains("<form action=\"f.bind\" method=\"post\">"));
		// height uses a comma as the decimal mark and must be shown back exactly as posted.
		String page = postF(c, "name", "Ann", "code", "abc", "age", "42", "height", "1,75", "note", "hi");
		assertTrue(c.url.endsWith("/forms/f20.jsp?saved=1"));
		assertEquals("Ann", field(page, "name"));
		assertEquals("42", field(page, "age"));
		assertEquals("1,75", field(page, "height"));
		assertTrue(page.contains("<textarea name=\"note\"/>hi</textarea>"));
		assertTrue(page.contains("<p>[]</p>"));
	}

	@Test
	public void invalidValuesGoBackToTheReferrerMarked() throws Exception {
		TestClient c = new TestClient();
		// An empty required name, a non-numeric age and a height over its maximum each fail, so
		// the post returns to the referrer, which has no ?saved=1.
		String page = postF(c, "name", "", "age", "ten", "height", "3");
		assertTrue(c.url.endsWith("/forms/f20.jsp"));
		assertTrue(page.contains("<input class=\"error\" type=\"text\" name=\"name\" value=\"\"/>"));
		assertTrue(page.contains("<input class=\"error\" type=\"text\" name=\"age\" value=\"ten\"/>"));
		assertTrue(page.contains("<input class=\"error\" type=\"text\" name=\"height\" value=\"3\"/>"));
		assertTrue(page.contains("Field is required"));
		assertTrue(page.contains("For input string: \"ten\""));
		assertTrue(page.contains("Value is bigger than maximum value"));
	}

	@Test
	public void patternAndMaxLengthAreChecked() throws Exception {
		TestClient c = new TestClient();
		// code ABC fails its pattern, and note has seven characters against a limit of five.
		String page = postF(c, "name", "Ann", "code", "ABC", "note", "toolong");
		assertTrue(page.contains("<input class=\"error\" type=\"text\" name=\"code\" value=\"ABC\"/>"));
		assertTrue(page.contains("<textarea class=\"error\" name=\"note\"/>"));
		assertTrue(page.contains("String does not match the specified constraint"));
		assertTrue(page.contains("String is longer than 5"));
	}

	@Test
	public void choicesAreSelected() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/f20.jsp");
		assertTrue(page.contains("value=\"green\" checked=\"true\""));
		assertTrue(page.contains("value=\"S\" checked=\"true\""));
		// The value of option two is read from the page rather than hard-coded, so whatever the
		// page generates is posted back.
		Matcher m = Pattern.compile("<option value=\"([^\"]*)\">two").matcher(page);
		assertTrue(m.find());
		// colors is sent twice so both red and blue are checked, and green, checked by default,
		// must then be unchecked.
		page = postF(c, "name", "Ann", "num", m.group(1), "colors", "red", "colors", "blue", "size", "L");
		assertTrue(page.contains("\" selected=\"true\">two</option>"));
		assertFalse(page.contains("\" selected=\"true\">one</option>"));
		assertTrue(page.contains("value=\"red\" checked=\"true\""));
		assertTrue(page.contains("value=\"green\"/>"));
		assertTrue(page.contains("value=\"blue\" checked=\"true\""));
		assertTrue(page.contains("value=\"L\" checked=\"true\""));
		assertTrue(page.contains("value=\"S\"/>"));
	}

	@Test
	public void clearFormClearsValuesAndErrors() throws Exception {
		TestClient c = new TestClient();
		// The invalid age leaves values and errors in the session, which clear.jsp must remove
		// before the next view of f20.jsp.
		postF(c, "name", "Ann", "age", "ten");
		c.get("/forms/clear.jsp");
		String page = c.get("/forms/f20.jsp");
		assertFalse(page.contains("error"));
		assertFalse(page.contains("Ann"));
		assertEquals("", field(page, "age"));
	}

	@Test
	public void fileIsUploadedAndTooBigOneRefused() throws Exception {
		TestClient c = new TestClient();
		File dir = tmp_.getRoot();
		String page = c.get("/forms/upload.jsp?dir=" + TestClient.enc(dir.getPath()));
		assertTrue(page.contains("enctype=\"multipart/form-data\""));
		String referrer = field(page, "referrer");
		page = upload(c, referrer, "a.txt", "hello");
		// The posted a.txt is stored as a1.txt, and the refused upload below is checked under the
		// same naming as b1.txt.
		assertEquals("hello", new String(Files.readAllBytes(new File(dir, "a1.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(page.contains("name=\"file\""));
		// This content is 30 bytes, more than the twenty the test expects the page to allow, so an
		// error is shown and nothing is stored.
		page = upload(c, referrer, "b.txt", "more than twenty bytes of text");
		assertTrue(page.contains("class=\"error\""));
		assertFalse(new File(dir, "b1.txt").exists());
	}

	@Test
	public void relativeUploadDirIsInsideTheWebapp() throws Exception {
		TestClient c = new TestClient();
		File file = new File("target/uploads/r1.txt"); // the webapp is src/main/webapp
		// Deleted first so that a file left by an earlier run cannot make the check pass.
		Files.deleteIfExists(file.toPath());
		// Resolved from src/main/webapp, three ../ steps reach the project root, so the file lands
		// in target/uploads.
		String page = c.get("/forms/upload.jsp?dir=" + TestClient.enc("../../../target/uploads"));
		upload(c, field(page, "referrer"), "r.txt", "rel");
		assertTrue(file.exists());
	}

	/** Posts the multipart form "up" with one file and the given fields (name, value...). */
	static String upload(TestClient c, String referrer, String name, String content, String... fields) throws Exception {
		String b = "----b0undary";
		// Each part opens with -- and the boundary and lines end in CRLF; goto and referrer both
		// get the referrer, so success and failure return to the same page.
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"goto\"\r\n\r\n" + referrer + "\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"referrer\"\r\n\r\n" + referrer + "\r\n";
		for (int i = 0; i < fields.length; i += 2) {
			body += "--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n";
		}
		// The closing boundary carries a trailing -- to end the body; extra fields sit between the
		// targets and the file, and a name may repeat.
		body += "--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n" + content + "\r\n--" + b + "--\r\n";
		return c.request(TestServer.baseUrl() + "/forms/up.bind", "multipart/form-data; boundary=" + b,
				body.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void multipartFieldKeepsAllItsValues() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/upload.jsp?dir=" + TestClient.enc(tmp_.getRoot().getPath()));
		// agree is sent twice in one multipart body, and both checkboxes must stay checked.
		page = upload(c, field(page, "referrer"), "", "", "agree", "yes", "agree", "no");
		assertTrue(page.contains("value=\"yes\" checked=\"true\""));
		assertTrue(page.contains("value=\"no\" checked=\"true\""));
	}

	@Test
	public void fileInputWithoutFileHasEmptyText() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/upload.jsp?dir=" + TestClient.enc(tmp_.getRoot().getPath()));
		// An empty filename with empty content posts a file part without a file, and the page must
		// print file= followed by nothing.
		assertTrue(upload(c, field(page, "referrer"), "", "").contains("file=;"));
	}

	@Test
	public void brokenMultipartPostIsAnError() throws Exception {
		TestClient c = new TestClient();
		c.get("/forms/upload.jsp?dir=" + TestClient.enc(tmp_.getRoot().getPath()));
		// The body stops inside a part with no closing boundary, and the test expects the server
		// to answer 500.
		byte[] body = "--b\r\nContent-Disposition: form-data; name=\"goto\"\r\n\r\n/forms".getBytes(StandardCharsets.UTF_8);
		c.request(TestServer.baseUrl() + "/forms/up.bind", "multipart/form-data; boundary=b", body);
		assertEquals(500, c.status);
	}

	@Test
	public void pageFileIsNotUploadedInsideTheWebapp() throws Exception {
		TestClient c = new TestClient();
		File dir = new File("src/main/webapp/test-uploads");
		try {
			// test-uploads is relative, so it resolves inside src/main/webapp, where a .jsp upload
			// must be refused.
			String page = c.get("/forms/upload.jsp?dir=test-uploads");
			assertTrue(upload(c, field(page, "referrer"), "note.jsp", "hello").contains("class=\"error\""));
			assertFalse(new File(dir, "note1.jsp").exists());
		} finally {
			// Runs even when an assertion fails, so no uploaded page is left in the webapp tree
			// for later runs.
			FileUtils.deleteDirectory(dir);
		}
	}

	@Test
	public void serializableComboBoxTakesOnlyItsOptions() throws Exception {
		TestClient c = new TestClient();
		// x is not among the option values, so the combo box rejects it and still prints its
		// options.
		String page = postF(c, "name", "Ann", "num", "x");
		assertTrue(page.contains("Value is not one of the options"));
		assertTrue(page.contains(">one</option>"));
	}

	@Test
	public void forwardGoesToTheFormsGoto() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/forward.jsp");
		// The posted goto is select.jsp rather than the page's own, and FORWARDED=1 on the result
		// shows the form went there.
		page = c.post("/forms/fw.bind", "goto", "/forms/select.jsp", "referrer", field(page, "referrer"), "n", "a");
		assertTrue(page.contains("FORWARDED=1;"));
	}

	@Test
	public void comboBoxStartTagIsLeftOpen() throws Exception {
		assertTrue(new TestClient().get("/forms/f20.jsp").contains("<select name=\"num\"><option"));
	}

	@Test
	public void optionWithoutValueIsPrinted() throws Exception {
		assertTrue(new TestClient().get("/forms/plain.jsp").contains("<option value=\"\">none</option>"));
	}

	@Test
	public void serializableOptionMarkedSelectedIsSelected() throws Exception {
		assertTrue(new TestClient().get("/forms/plain.jsp").contains("\" selected=\"true\">two</option>"));
	}

	@Test
	public void checkBoxWithoutValueSendsOn() throws Exception {
		assertTrue(new TestClient().get("/forms/plain.jsp").contains("name=\"agree\" value=\"on\""));
	}

	@Test
	public void bigDoubleIsTakenBackUnchanged() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/plain.jsp");
		assertEquals("10000000", field(page, "big"));
		// The value is posted back exactly as displayed and must give the same <p>[]</p> as a
		// valid post.
		page = c.post("/forms/p.bind", "goto", field(page, "goto"), "referrer", field(page, "referrer"), "big", "10000000");
		assertTrue(page.contains("<p>[]</p>"));
	}

	@Test
	public void jsp12NullTabIndexLeavesNone() throws Exception {
		assertTrue(new TestClient().get("/forms/null12.jsp").contains("<input type=\"text\" name=\"t\"/>"));
	}

	@Test
	public void jsp12NullBoundsLeaveNoLimit() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/null12.jsp");
		// -5 for both i and d passes with no error, as the test expects of bounds set to null in
		// null12.jsp.
		page = c.post("/forms/n.bind", "goto", field(page, "goto"), "referrer", field(page, "referrer"), "i", "-5", "d", "-5");
		assertEquals("-5", field(page, "i"));
		assertFalse(page.contains("error"));
	}

	@Test
	public void jsp12ComboBoxTakesMultiple() throws Exception {
		assertTrue(new TestClient().get("/forms/null12.jsp").contains("<select name=\"m\" multiple=\"true\">"));
	}

	@Test
	public void jsp12Forms() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/forms/f12.jsp");
		assertEquals("abc", field(page, "t"));
		assertEquals("7", field(page, "i"));
		assertTrue(page.contains("\" selected=\"true\">X</option>"));
		assertTrue(page.contains("value=\"b\" checked=\"true\""));
		// Only i, at 11, is expected to fail, so the page comes back to f12.jsp with i marked and
		// every other posted value shown back.
		page = c.post("/forms/g.bind", "goto", field(page, "goto"), "referrer", field(page, "referrer"),
				"t", "abcd", "i", "11", "d", "2,5", "a", "hello", "c", "y", "k", "on", "r", "a");
		assertTrue(c.url.endsWith("/forms/f12.jsp"));
		assertTrue(page.contains("<input class=\"error\" type=\"text\" name=\"i\" value=\"11\"/>"));
		assertEquals("abcd", field(page, "t"));
		assertEquals("2,5", field(page, "d"));
		assertTrue(page.contains("<textarea name=\"a\" cols=\"20\" rows=\"2\"/>hello</textarea>"));
		assertTrue(page.contains("\" selected=\"true\">Y</option>"));
		assertTrue(page.contains("value=\"on\" checked=\"true\""));
		assertTrue(page.contains("value=\"a\" checked=\"true\""));
		// clear=y must drop the stored values and errors, so d is empty on the next view.
		c.get("/forms/f12.jsp?clear=y");
		page = c.get("/forms/f12.jsp");
		assertFalse(page.contains("error"));
		assertEquals("", field(page, "d"));
	}
}
