package com.raltetix.webcomp.criteria.projections;

import com.raltetix.webcomp.criteria.AbstractProjectionPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * This projection will get the minimum value from the column of the property
 * specified for the resultset it is called against.
 * <br />
 * Example usage:
 *
 * <pre>
 * &lt;criteria:criteria currentClass="com.test.TestClass"&gt;
 * 		&lt;criteria:property property="name" /&gt;
 * 		&lt;criteria:min property="code" /&gt;
 * 		&lt;criteria:group property="name" /&gt;
 * 		&lt;criteria:orderBy property="name" /&gt;
 * 		&lt;criteria:between property="code" from="30" to="60" /&gt;
 * &lt;/criteria:criteria /&gt;
 * </pre>
 *
 * This will order the beans by their name and gather the min values of the code
 * property for all names, grouping them together.
 */
public class MinProjectionTag extends AbstractProjectionPropertyTag {

	private static final long serialVersionUID = -1074175720595423794L;

	/**
	 * Yields the smallest value, one per group when grouped, otherwise one for the whole result.
	 * For example, codes 30, 45 and 60 give 30.
	 */
	@Override
	protected Projection createProjection() throws JspException {
		return Projections.min(propertyName_);
	}
}
