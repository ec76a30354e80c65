package com.raltetix.webcomp.criteria;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Base tag for projections that need a property as their condition.
 */
public abstract class AbstractProjectionPropertyTag extends AbstractProjectionTag {

	protected String propertyName_;

	/**
	 * Method setPropertyName.
	 * @param propertyName
	 */
	public void setPropertyName(String propertyName) throws JspException {
		// Evaluated as an expression against the page, so propertyName_ holds the resolved name.
		propertyName_ = (String)ExpressionEvaluatorManager.evaluate("propertyName", propertyName, String.class, this, pageContext);
	}

}
