package com.raltetix.webcomp.criteria;

import org.hibernate.criterion.DetachedCriteria;

/**
 * A criterion tag that compares a property with a subquery: a nested SubqueryTag hands it its
 * DetachedCriteria at its end tag, before this tag's own end tag builds the criterion.
 */
public interface SubqueryCondition {

	/**
	 * @param detachedCriteria the subquery built by the nested SubqueryTag
	 */
	public void setDetachedCriteria(DetachedCriteria detachedCriteria);
}
