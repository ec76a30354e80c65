/*
 * Builds a subquery criterion requiring the property to equal the single value returned by the
 * subquery's detached criteria.
 */
package com.raltetix.webcomp.criteria.subqueries;

import com.raltetix.webcomp.criteria.AbstractPropertySubqueryTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Subqueries;

public class PropertyEqualSubqueryTag extends AbstractPropertySubqueryTag {

	private static final long serialVersionUID = 1924080536996473405L;

	@Override
	protected Criterion createCriterion() throws JspException {
		// Uses detachedCriteria_ as it stands when called.
		return Subqueries.propertyEq(propertyName_, detachedCriteria_);
	}

}
