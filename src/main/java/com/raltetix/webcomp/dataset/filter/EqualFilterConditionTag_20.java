/*
 * Equality condition tag for plain attribute values: sets operator "=" before the base tag builds
 * and registers the condition.
 */
package com.raltetix.webcomp.dataset.filter;

import javax.servlet.jsp.JspException;

public class EqualFilterConditionTag_20 extends
        DatasetFilterConditionTag.DatasetFilterConditionTag_20 {

    private static final long serialVersionUID = 1L;
    
    public int doStartTag() throws JspException {
        setOperator("=");
        return super.doStartTag();
    }
}
