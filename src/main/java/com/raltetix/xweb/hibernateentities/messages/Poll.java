package com.raltetix.xweb.hibernateentities.messages;

import java.util.HashSet;
import java.util.Set;

/**
 * A poll, a content under workflow (mapped in Poll.hbm.xml as a subclass of WFContent).
 */
public class Poll extends WFContent {

	private Set<String> usersThatVoted_ = new HashSet<String>();

	/**
	 * @return the ids of the users who voted in this poll
	 */
	public Set<String> getUsersThatVoted() {
		return usersThatVoted_;
	}

	private void setUsersThatVoted(Set<String> usersThatVoted) {
		usersThatVoted_ = usersThatVoted;
	}
}
