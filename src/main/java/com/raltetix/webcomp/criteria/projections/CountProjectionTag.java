package com.raltetix.webcomp.criteria.projections;

import com.raltetix.webcomp.criteria.AbstractProjectionPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * A count tag will perform a count on the property named.
 * <br />
 * Example usage:
 * <pre>
 * &lt;criteria:count property="code" /&gt;
 * &lt;criteria:gt property="code" value="10" /&gt;
 * </pre>
 *
 * This example will count all the occurrences of bean where the code is greater
 * than 10.
 */
public class CountProjectionTag extends AbstractProjectionPropertyTag {

	private static final long serialVersionUID = -1074175720595423794L;

	/**
	 * With a group projection alongside, there is one count per group. SQL count on a column skips
	 * rows where that column is null.
	 */
	@Override
	protected Projection createProjection() throws JspException {
		return Projections.count(propertyName_);
	}

}
