/*
 * Includes its body only when isDescOrdered on the nearest enclosing DataTableColHeaderTag returns
 * true. Used outside such a tag, it throws JspException.
 */
package com.raltetix.webcomp.datatable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class DescOrderingTag extends BodyTagSupport {

	private static final Logger logger_ = Logger.getLogger(DescOrderingTag.class);

	public int doStartTag() throws JspException {
		DataTableColHeaderTag parent = (DataTableColHeaderTag) findAncestorWithClass(
				this, DataTableColHeaderTag.class);

		if (parent == null) {
			throw new JspException("desc tag can only be used nested into a header tag");
		}

		if (!parent.isDescOrdered()) {
			return SKIP_BODY;
		}

		return EVAL_BODY_INCLUDE;

	}

}
