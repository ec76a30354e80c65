package com.raltetix.utils.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Holds the SQL text of a query and prepares statements for it.
 */
public class QueryParser {

	private String sql_;

	/**
	 * @param sql the SQL text of the query
	 */
	public QueryParser(String sql) {
		sql_ = sql;
	}

	/**
	 * @param conn the connection the statement is prepared on
	 * @param type the result set type, such as <code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>
	 * @param concurrency the result set concurrency, such as <code>ResultSet.CONCUR_READ_ONLY</code>
	 * @return a statement for the query, to be closed by the caller
	 */
	public PreparedStatement createStatement(Connection conn, int type, int concurrency) throws SQLException {
		return conn.prepareStatement(sql_, type, concurrency);
	}
}
