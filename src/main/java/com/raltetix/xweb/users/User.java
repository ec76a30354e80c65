package com.raltetix.xweb.users;

import java.util.Set;

/**
 * A user of the application, kept in the session attribute <code>LOGGED_USER</code>.
 */
public interface User {

	/**
	 * @return the names of the user's groups
	 */
	Set<String> getAssociatedGroups();
}
