/*
 * A tag whose body is output only when the enclosing column header reports ascending order. Used
 * outside such a header, it fails with a JspException.
 */
package com.raltetix.webcomp.datatable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class AscOrderingTag extends BodyTagSupport {

	private static final Logger logger_ = Logger.getLogger(AscOrderingTag.class);	
	
	
	public int doStartTag() throws JspException {
		DataTableColHeaderTag parent = (DataTableColHeaderTag)findAncestorWithClass(this, DataTableColHeaderTag.class);
		if (parent == null) {
			throw new JspException("asc tag can only be used nested into a header tag");
		} else {
			if (!parent.isAscOrdered()) {
				return SKIP_BODY;
			} else {
				return EVAL_BODY_INCLUDE;
			}
		}
	}
	
}
