package com.raltetix.webcomp.criteria;

import org.hibernate.criterion.Criterion;

/**
 * Criteria tags that implement this interface may
 * contain other criteria deriving tags and collect them together
 * to perform a Junction Criterion 
 */

public interface CompositionCriteria {

	/**
	 * Called from each nested criterion tag's end tag, before this tag's own end tag runs.
	 */
	public void addCriterion(Criterion criterion);	
}
