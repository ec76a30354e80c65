package com.raltetix.webcomp.common;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * This tag displays its body only when the result of its parent conditional tag is true.
 */
public class ConditionTrueTag extends BodyTagSupport {

	@Override
	public int doStartTag() throws JspException {
		// Uses the nearest enclosing ConditionalTag; without such an ancestor a JspException is
		// thrown.
		Tag parentTag = findAncestorWithClass(this, ConditionalTag.class);
		if (parentTag == null) {
			throw new JspException("ConditionTrueTag can only be used inside a ConditionalTag");
		}
		ConditionalTag ct = (ConditionalTag) parentTag;
		// Mirrors ConditionFalseTag, so exactly one of the pair shows its body for a given result.
		if (ct.isConditionTrue()) {
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}
}
