package com.raltetix.xweb.users;

import java.util.Collections;
import java.util.Set;

/**
 * The administrator: passes every module and function check and belongs to no group.
 */
public class RootUser implements User {

	/**
	 * @return an empty set
	 */
	public Set<String> getAssociatedGroups() {
		return Collections.emptySet();
	}
}
