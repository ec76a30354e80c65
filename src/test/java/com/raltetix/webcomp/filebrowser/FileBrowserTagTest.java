/*
 * Builds a fresh temporary folder before each test, points the file browser pages at it through a
 * dir parameter, and reads the listed paths out of the HTML. listed sorts the paths it finds, so
 * the assertions do not depend on listing order. Moving to another folder is done by posting
 * fe.currentDir to /fe.bind in the same session.
 */
package com.raltetix.webcomp.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file browser over a folder a.txt, b.txt, c.log, sub/d.txt, sub/e.log (src/test/webapp/filebrowser),
 * and over the default base folder, the filesystem root (root.jsp).
 */
public class FileBrowserTagTest {

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so every test starts from
	 * the same five files.
	 */
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	private String dir_;

	@Before
	public void makeFolder() throws Exception {
		// sub must exist before the loop, since sub/d.txt and sub/e.log are written into it; each
		// file holds its own name as bytes.
		File sub = tmp_.newFolder("sub");
		for (String name : new String[] {"a.txt", "b.txt", "c.log", "sub/d.txt", "sub/e.log"})
			Files.write(new File(tmp_.getRoot(), name).toPath(), name.getBytes());
		// The folder path goes into the dir parameter, so it is encoded here once for every
		// request.
		dir_ = TestClient.enc(tmp_.getRoot().getPath());
	}

	/** The listed relative paths, sorted, as "[/a.txt][/sub]". */
	private static String listed(String page) {
		List<String> paths = new ArrayList<String>();
		// Matches "[/" up to the next "]", e.g. "[/sub/d.txt]".
		for (Matcher m = Pattern.compile("\\[/[^\\]]*\\]").matcher(page); m.find();)
			paths.add(m.group());
		Collections.sort(paths);
		return String.join("", paths);
	}

	@Test
	public void listsByExtensionAndMovesIntoASubfolder() throws Exception {
		TestClient c = new TestClient();
		// mode=ext lists a.txt, b.txt and the folder sub but not c.log; after moving into sub,
		// only d.txt is listed.
		assertEquals("[/a.txt][/b.txt][/sub]", listed(c.get("/filebrowser/fb.jsp?mode=ext&dir=" + dir_)));
		String page = c.post("/fe.bind", "fe.currentDir", new File(tmp_.getRoot(), "sub").getPath(),
				"goto", "/filebrowser/fb.jsp?mode=ext");
		assertEquals("[/sub/d.txt]", listed(page));
	}

	@Test
	public void refusedFolderKeepsTheLastOne() throws Exception {
		TestClient c = new TestClient();
		String url = "/filebrowser/fb.jsp?mode=ext&dir=" + dir_;
		c.get(url);
		// A folder that does not exist is refused, with the listing page as referrer; the browser
		// stays on the first folder and the page still loads with 200.
		c.post("/fe.bind", "fe.currentDir", new File(tmp_.getRoot(), "none").getPath(), "goto", url, "referrer", url);
		assertEquals("[/a.txt][/b.txt][/sub]", listed(c.get(url)));
		assertEquals(200, c.status);
	}

	@Test
	public void listsByMatchAndExclude() throws Exception {
		// Without mode, the match and exclude rules leave a.txt and sub.
		assertEquals("[/a.txt][/sub]", listed(new TestClient().get("/filebrowser/fb.jsp?dir=" + dir_)));
	}

	@Test
	public void missingBaseDirFailsThePage() throws Exception {
		TestClient c = new TestClient();
		// A base dir that does not exist makes the page answer 500.
		c.get("/filebrowser/fb.jsp?dir=" + dir_ + "%2Fnone");
		assertEquals(500, c.status);
	}

	@Test
	public void defaultBaseDirGivesPathsWithTheRoot() throws Exception {
		String page = new TestClient().get("/filebrowser/root.jsp");
		// The default base is the filesystem root, so the page shows the root's first entry as
		// {/name}.
		assertTrue(page, page.contains("{/" + new File("/").list()[0] + "}"));
	}

	@Test
	public void jsp12DatePickerAndFileBrowser() throws Exception {
		String page = new TestClient().get("/filebrowser/both12.jsp?dir=" + dir_);
		// both12.jsp combines the 1.2 picker, with its limits, week-ends disabled and a
		// commented-out clear button, and a browser listing only the two .txt files.
		assertTrue(page.contains("name=\"d12\" value=\"05/03/2024\""));
		assertTrue(page.contains("minDate: '01/03/2024', maxDate: '31/03/2024', disableWeekEnd: true"));
		assertTrue(page.contains("<!--<button type=\"button\" class=\"clearButton\""));
		assertEquals("[/a.txt][/b.txt]", listed(page));
	}
}
