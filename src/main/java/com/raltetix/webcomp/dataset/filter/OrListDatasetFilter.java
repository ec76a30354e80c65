package com.raltetix.webcomp.dataset.filter;

/**
 * Represents an ORed list of filters, from each one a condition is derived.
 */
public class OrListDatasetFilter extends CompositeDatasetFilter {

	private static final long serialVersionUID = -7389530121933223664L;

	/**
	 * Constructs a new empty OrListDatasetFilter
	 */
	public OrListDatasetFilter() {

	}
	
	/**
	 * Constructs an OrListDatasetFilter with a set of initial condtions
	 * @param conditions The initial conditions
	 */
	public OrListDatasetFilter(String[] conditions) {
		// The array must not be null. Each entry is wrapped as a SimpleDatasetFilter.
		for (int i = 0; i < conditions.length ; i++) {
			getConditions().add(new SimpleDatasetFilter(conditions[i]));
		}
	}
	
	/**
	 * Returns the ORed list of filter
	 */
	public String getFilterString() {
		StringBuffer filterString = new StringBuffer();
		for (int i = 0; i < getConditions().size() ; i++) {
		  Object condition = getConditions().get(i);
		  String cond = condition instanceof DatasetFilter
				  ? ((DatasetFilter) condition).getFilterString()
				  : (String) condition;
		  // Empty conditions add nothing. For example, "a=1" and "b=2" give "(a=1) OR (b=2)".
		  if (!cond.equals("")) {
			  if (filterString.length() > 0) {
				  filterString.append(" OR ");
			  }
			  filterString.append("(")
			              .append(cond)
			              .append(")");
		  }
		}
		return filterString.toString();
	}	
	
}
