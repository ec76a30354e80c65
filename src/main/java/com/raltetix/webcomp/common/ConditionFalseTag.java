package com.raltetix.webcomp.common;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * This tag displays its body only when the result of its parent conditional tag is false. This allows for 'otherwise' type processing. 
 */
public class ConditionFalseTag extends BodyTagSupport {

	@Override
	public int doStartTag() throws JspException {
		// Uses the nearest enclosing ConditionalTag, so inside nested conditionals this tag
		// follows the innermost one.
		Tag parentTag = findAncestorWithClass(this, ConditionalTag.class);
		if (parentTag == null) {
			throw new JspException("ConditionFalseTag can only be used inside a ConditionalTag");
		}
		ConditionalTag ct = (ConditionalTag) parentTag;
		// The parent's condition must already be decided when this start tag runs.
		if (ct.isConditionTrue() == false) {
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}
}
