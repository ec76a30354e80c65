package com.raltetix.utils.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the conditional tags: the body is shown only when the condition holds.
 */
public abstract class ConditionalTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Evaluates the attribute expressions, then shows the body when evaluateCondition() is true.
	 */
	public int doStartTag() throws JspException {
		evaluateExpressions();
		return evaluateCondition() ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	/**
	 * Evaluates the attributes given as expressions (the JSP 1.2 forms); nothing by default.
	 */
	protected void evaluateExpressions() throws JspException {
	}

	/**
	 * @return true when the body is to be shown
	 */
	protected abstract boolean evaluateCondition() throws JspException;
}
