package com.raltetix.webcomp.dataset;

/**
 * Entity of the HQL dataset tests, mapped by Item.hbm.xml on the test table DS_ITEM.
 */
public class Item {
	private Integer id_;
	private String name_;
	private Integer price_;

	public Integer getId() {
		return id_;
	}

	public void setId(Integer id) {
		id_ = id;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public Integer getPrice() {
		return price_;
	}

	public void setPrice(Integer price) {
		price_ = price;
	}
}
