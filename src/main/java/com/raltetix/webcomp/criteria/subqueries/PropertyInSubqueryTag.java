package com.raltetix.webcomp.criteria.subqueries;

import com.raltetix.webcomp.criteria.AbstractPropertySubqueryTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Subqueries;

/**
 * This tag will check if the property is in the subQuery that is defined within
 * the tag. Example usage:
 *
 * <pre>
 * 	&lt;criteria:propertyIn property="id"&gt;
 * 		&lt;criteria:subquery entity="com.test.Entity"&gt;
 * 			&lt;criteria:idProperty /&gt;
 * 			&lt;criteria:between property="code" from="0" to="20" /&gt;
 * 		&lt;/criteria:subquery&gt;
 * 	&lt;/criteria:propertyIn&gt;
 * </pre>
 *
 * This will return all beans where their id property is within the subQuery set
 * within this tag.
 */
public class PropertyInSubqueryTag extends AbstractPropertySubqueryTag {

	private static final long serialVersionUID = -6658915429806872825L;

	/**
	 * Keeps rows whose property is among the subquery's results. The subquery's projection
	 * supplies those values, so it should select a column comparable with the property.
	 */
	@Override
	protected Criterion createCriterion() throws JspException {
		return Subqueries.propertyIn(propertyName_, detachedCriteria_);
	}
}
