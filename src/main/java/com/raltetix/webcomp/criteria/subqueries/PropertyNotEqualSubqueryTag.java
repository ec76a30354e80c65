package com.raltetix.webcomp.criteria.subqueries;

import com.raltetix.webcomp.criteria.AbstractPropertySubqueryTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Subqueries;

/**
 * This tag will check if the property is not equal to the result of the
 * subQuery that is defined within the tag. Example usage:
 *
 * <pre>
 * 	&lt;criteria:propertyNotEqual property="name"&gt;
 * 		&lt;criteria:subquery entity="com.test.Entity"&gt;
 * 			&lt;criteria:property property="name" /&gt;
 * 			&lt;criteria:gt property="code" value="10" /&gt;
 * 		&lt;/criteria:subquery&gt;
 * 	&lt;/criteria:propertyNotEqual&gt;
 * </pre>
 *
 * This will return all beans where their name property is not equal to the
 * results of the subQuery set within this tag.
 */
public class PropertyNotEqualSubqueryTag extends AbstractPropertySubqueryTag {

	private static final long serialVersionUID = 1924080536996473405L;

	/**
	 * Keeps rows whose property differs from the subquery's result. The subquery should yield one
	 * value, because SQL rejects this comparison when it returns several rows.
	 */
	@Override
	protected Criterion createCriterion() throws JspException {
		return Subqueries.propertyNe(propertyName_, detachedCriteria_);
	}
}
