package com.raltetix.webcomp.criteria.projections;

import com.raltetix.webcomp.criteria.AbstractProjectionPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * This projection will get the number of occurrences of distinct values of the
 * property entered.
 * <br />
 * Example usage:
 *
 * <pre>
 * &lt;criteria:criteria currentClass="com.test.TestClass"&gt;
 * 		&lt;criteria:countDistinct property="code" /&gt;
 * 		&lt;criteria:group property="name" /&gt;
 * 		&lt;criteria:orderBy property="name" /&gt;
 * 		&lt;criteria:between property="code" from="30" to="60" /&gt;
 * &lt;/criteria:criteria /&gt;
 * </pre>
 *
 * This tag will get the name and a count of distinct code properties grouped by
 * name for all beans with a code property between 30 and 60.
 */
public class CountDistinctProjectionTag extends AbstractProjectionPropertyTag {

	private static final long serialVersionUID = -1074175720595423794L;

	/**
	 * Counts each distinct value once, so codes 30, 30 and 45 give 2. With a group projection
	 * alongside, the count is taken per group.
	 */
	@Override
	protected Projection createProjection() throws JspException {
		return Projections.countDistinct(propertyName_);
	}
}
