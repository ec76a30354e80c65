package com.raltetix.xweb.modules.hibernateentities;

/**
 * The type of a module, by which the admin menu can be filtered (a component of Module).
 */
public class ModuleType {

	private int id_;

	/**
	 * @return the type id
	 */
	public int getId() {
		return id_;
	}

	private void setId(int id) {
		id_ = id;
	}
}
