package com.raltetix.xweb.modules.hibernateentities;

/**
 * An administration module, listed in the admin menu of the users whose groups it is granted to
 * (mapped in Module.hbm.xml).
 */
public class Module {

	private String id_;
	private String title_;
	private String adminUri_;
	private String description_;
	private String icon1_;
	private String icon2_;
	private ModuleType type_;

	/**
	 * @return the module id, also its name in the permission checks
	 */
	public String getId() {
		return id_;
	}

	private void setId(String id) {
		id_ = id;
	}

	/**
	 * @return the title shown in the menu
	 */
	public String getTitle() {
		return title_;
	}

	private void setTitle(String title) {
		title_ = title;
	}

	/**
	 * @return the URI of the module's administration page, relative to the context path
	 */
	public String getAdminUri() {
		return adminUri_;
	}

	private void setAdminUri(String adminUri) {
		adminUri_ = adminUri;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description_;
	}

	private void setDescription(String description) {
		description_ = description;
	}

	/**
	 * @return the first icon
	 */
	public String getIcon1() {
		return icon1_;
	}

	private void setIcon1(String icon1) {
		icon1_ = icon1;
	}

	/**
	 * @return the second icon
	 */
	public String getIcon2() {
		return icon2_;
	}

	private void setIcon2(String icon2) {
		icon2_ = icon2;
	}

	/**
	 * @return the module type
	 */
	public ModuleType getType() {
		return type_;
	}

	private void setType(ModuleType type) {
		type_ = type;
	}
}
