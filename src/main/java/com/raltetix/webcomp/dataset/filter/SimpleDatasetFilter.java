/*
 * Wraps a fixed filter string as a DatasetFilter with no parameters, rendering a null string as
 * empty text. applyFilter evaluates nothing: it accepts an object only when a filter string is
 * set.
 */
package com.raltetix.webcomp.dataset.filter;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SimpleDatasetFilter implements DatasetFilter {

	private static final Logger logger_ = Logger.getLogger(SimpleDatasetFilter.class);
	
	public SimpleDatasetFilter(String filter) {
		filter_ = filter;
	}

	
	private String filter_;
	
	public String getFilterString() {
		// A null filter yields "", which OrListDatasetFilter skips as an empty condition.
		return (filter_ != null ? filter_ : "");
	}
	
	public List getFilterParams() {
		return new ArrayList();
	}
	
	public String getFilter() {
		return filter_;
	}
	
	public void setFilter(String filter) {
		filter_ = filter;
	}
	
	public String toString() {
		return getFilterString();
	}
	
	public boolean applyFilter(Object o) {

		if (filter_ != null) {
			return true;
		} else {
			return false;
		}
		
	}
	
}
