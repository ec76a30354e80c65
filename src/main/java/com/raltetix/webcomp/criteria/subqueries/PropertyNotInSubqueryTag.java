package com.raltetix.webcomp.criteria.subqueries;

import com.raltetix.webcomp.criteria.AbstractPropertySubqueryTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Subqueries;

/**
 * This tag will check if the property is not in the results of the subQuery
 * that is defined within the tag. Example usage:
 *
 * <pre>
 * 	&lt;criteria:propertyNotIn property="name"&gt;
 * 		&lt;criteria:subquery entity="com.test.Entity"&gt;
 * 			&lt;criteria:property property="name" /&gt;
 * 			&lt;criteria:gt property="code" value="10" /&gt;
 * 		&lt;/criteria:subquery&gt;
 * 	&lt;/criteria:propertyNotIn&gt;
 * </pre>
 *
 * This will return all beans where their name property is not in the results of
 * the subQuery set within this tag.
 */
public class PropertyNotInSubqueryTag extends AbstractPropertySubqueryTag {

	private static final long serialVersionUID = -6658915429806872825L;

	/**
	 * Keeps rows whose property is absent from the subquery's results. In SQL, a single null among
	 * those results makes NOT IN match no rows.
	 */
	@Override
	protected Criterion createCriterion() throws JspException {
		return Subqueries.propertyNotIn(propertyName_, detachedCriteria_);
	}
}
