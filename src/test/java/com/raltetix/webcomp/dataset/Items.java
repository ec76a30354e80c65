package com.raltetix.webcomp.dataset;

import com.raltetix.TestClient;
import com.raltetix.TestServer;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The dataset tests' table DS_ITEM (also the table of the entity Item): 7 rows, Apple 10 ...
 * Grape 70, NOTE null on the odd ids, a CLOB on Apple; and a way to follow a link of a page.
 */
public final class Items {

	private static final String[] NAMES = { "Apple", "Banana", "Cherry", "Date", "Elder", "Fig", "Grape" };

	private static boolean created_;

	private Items() {
	}

	/** Starts the webapp and creates the table once. */
	public static synchronized void create() throws Exception {
		TestServer.baseUrl();
		if (created_) {
			return;
		}
		try (Connection con = DataSourcesManager.getInstance().getConnection(null)) {
			con.createStatement().execute("drop table if exists DS_ITEM");
			con.createStatement().execute(
					"create table DS_ITEM (ID int primary key, NAME varchar(20), PRICE int, NOTE varchar(20), DOC clob)");
			PreparedStatement insert = con.prepareStatement("insert into DS_ITEM values (?, ?, ?, ?, ?)");
			for (int i = 1; i <= NAMES.length; i++) {
				insert.setInt(1, i);
				insert.setString(2, NAMES[i - 1]);
				insert.setInt(3, i * 10);
				insert.setString(4, i % 2 == 0 ? "n" + i : null);
				insert.setString(5, i == 1 ? "clob <text>" : null);
				insert.executeUpdate();
			}
		}
		created_ = true;
	}

	/** GETs the href of the first link (under /datasets) whose text starts with <code>text</code>. */
	public static String follow(TestClient client, String html, String text) throws Exception {
		int end = html.indexOf("\">" + text);
		String href = html.substring(html.lastIndexOf("href=\"", end) + 6, end);
		return client.get("/datasets/" + href.replace("&amp;", "&"));
	}
}
