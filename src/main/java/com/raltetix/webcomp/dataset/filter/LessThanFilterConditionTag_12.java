/*
 * A filter condition tag that sets its operator to "<" on each start and then runs the inherited
 * DatasetFilterConditionTag_12 start logic.
 */
package com.raltetix.webcomp.dataset.filter;

import javax.servlet.jsp.JspException;

public class LessThanFilterConditionTag_12 extends DatasetFilterConditionTag.DatasetFilterConditionTag_12 {

	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		setOperator("<");
		return super.doStartTag();
	}
}
