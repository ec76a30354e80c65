/*
 * Base for criterion tags that test a property against a subquery. The property name is evaluated
 * as an expression against the page context, while the DetachedCriteria is stored exactly as
 * passed, without evaluation.
 */
package com.raltetix.webcomp.criteria;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.hibernate.criterion.DetachedCriteria;

public abstract class AbstractPropertySubqueryTag extends AbstractCriterionTag implements SubqueryCondition  {
	protected DetachedCriteria detachedCriteria_;
	protected String propertyName_;

	/**
	 * @param detachedCriteria The detachedCriteria to set.
	 */
	public void setDetachedCriteria(DetachedCriteria detachedCriteria) {
		detachedCriteria_ = detachedCriteria;
	}

	/**
		 * @param propertyName The propertyName to set.
		 */
		public void setPropertyName(String propertyName) throws JspException {
			propertyName_ = (String)ExpressionEvaluatorManager.evaluate("propertyName", propertyName, String.class, this, pageContext);
		}
}
