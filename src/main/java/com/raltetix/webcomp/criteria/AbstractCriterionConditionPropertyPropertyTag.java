/*
 * Base for criterion tags that compare two properties, whose subclasses read propertyName_ and
 * otherPropertyName_ when they build their Criterion. The _12 variant evaluates each attribute as
 * an expression against the page context, while the _20 variant stores the attribute as passed.
 */
package com.raltetix.webcomp.criteria;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Base tag for criterea that need a property and a property as conditions.
 */
public abstract class AbstractCriterionConditionPropertyPropertyTag extends AbstractCriterionTag {

	protected String propertyName_;
	protected String otherPropertyName_;

	/**
	 * The body is never evaluated, because the tag carries only its attributes.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public abstract static class AbstractCriterionConditionPropertyPropertyTag_12 extends AbstractCriterionConditionPropertyPropertyTag {

		public void setPropertyName(String propertyName) throws JspException {
			propertyName_ = (String)ExpressionEvaluatorManager.evaluate("propertyName", propertyName, String.class, this, pageContext);
		}

		public void setOtherPropertyName(String value) throws JspException {
					otherPropertyName_ = (String)ExpressionEvaluatorManager.evaluate("value", value, String.class, this, pageContext);
		}

	}

	public abstract static class AbstractCriterionConditionPropertyPropertyTag_20 extends AbstractCriterionConditionPropertyPropertyTag {

		public void setPropertyName(String propertyName) throws JspException {
			// Stored unchanged, so any expression must already have been resolved before the
			// setter is called.
			propertyName_ = propertyName;
		}

		public void setOtherPropertyName(String value) throws JspException {
					otherPropertyName_ = value;
		}

	}
}
