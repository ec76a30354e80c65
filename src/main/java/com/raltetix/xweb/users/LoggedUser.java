package com.raltetix.xweb.users;

import java.util.HashSet;
import java.util.Set;

/**
 * A signed-in user of the database (mapped in Users.hbm.xml); its plain getters are read by
 * name by UserAttributeTag.
 */
public class LoggedUser implements User {

	private String id_;
	private String name_;
	private String surname_;
	private String email_;
	private Set<String> associatedGroups_ = new HashSet<String>();

	/**
	 * @return the user id
	 */
	public String getId() {
		return id_;
	}

	private void setId(String id) {
		id_ = id;
	}

	/**
	 * @return the first name
	 */
	public String getName() {
		return name_;
	}

	private void setName(String name) {
		name_ = name;
	}

	/**
	 * @return the last name
	 */
	public String getSurname() {
		return surname_;
	}

	private void setSurname(String surname) {
		surname_ = surname;
	}

	/**
	 * @return the e-mail address
	 */
	public String getEmail() {
		return email_;
	}

	private void setEmail(String email) {
		email_ = email;
	}

	/**
	 * @return the names of the user's groups
	 */
	public Set<String> getAssociatedGroups() {
		return associatedGroups_;
	}

	private void setAssociatedGroups(Set<String> associatedGroups) {
		associatedGroups_ = associatedGroups;
	}
}
