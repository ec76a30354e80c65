/*
 * Base for criterion tags that compare a property with a value, held in propertyName_ and value_
 * for subclasses. The _12 setters evaluate their attributes as expressions, and the _20 setters
 * store them as given.
 */
package com.raltetix.webcomp.criteria;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Base tag for criterea that need a property and value as conditions.
 */
public abstract class AbstractCriterionConditionPropertyValueTag extends AbstractCriterionTag {

	protected String propertyName_;
	protected Object value_;

	/**
	 * The body is skipped, because only the attributes matter.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public abstract static class AbstractCriterionConditionPropertyValueTag_12 extends AbstractCriterionConditionPropertyValueTag {

		public void setPropertyName(String propertyName) throws JspException {
			propertyName_ = (String)ExpressionEvaluatorManager.evaluate("propertyName", propertyName, String.class, this, pageContext);
		}

		public void setValue(String value) throws JspException {
			value_ = ExpressionEvaluatorManager.evaluate("value", value, Object.class, this, pageContext);
			// An empty result becomes null, so value="" is treated like no value at all; the _20
			// setter keeps an empty string as it is.
			if (value_ != null && value_.equals("")) {
				   value_ = null;
			}
		}
	}

	public abstract static class AbstractCriterionConditionPropertyValueTag_20 extends AbstractCriterionConditionPropertyValueTag {

		public void setPropertyName(String propertyName) throws JspException {
			propertyName_ = propertyName;
		}

		public void setValue(Object value) throws JspException {
					value_ = value;
		}
	}
}
