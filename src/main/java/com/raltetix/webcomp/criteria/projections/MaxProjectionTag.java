package com.raltetix.webcomp.criteria.projections;

import com.raltetix.webcomp.criteria.AbstractProjectionPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 *
 * This projection will gather the maximum value of all the property values
 * for the resultset it is called on.
 * <br />
 * Example usage:
 *
 * <pre>
 * &lt;criteria:criteria currentClass="com.test.TestClass"&gt;
 * 		&lt;criteria:property property="name" /&gt;
 * 		&lt;criteria:max property="code" /&gt;
 * 		&lt;criteria:group property="name" /&gt;
 * 		&lt;criteria:orderBy property="name" /&gt;
 * 		&lt;criteria:between property="code" from="30" to="60" /&gt;
 * &lt;/criteria:criteria /&gt;
 * </pre>
 *
 * This example will gather the max property value for each group of names
 * between 30 and 60 in order of name.
 */
public class MaxProjectionTag extends AbstractProjectionPropertyTag {

	private static final long serialVersionUID = -1074175720595423794L;

	/**
	 * Yields the largest value, one per group when grouped, otherwise one for the whole result.
	 * For example, codes 30, 45 and 60 give 60.
	 */
	@Override
	protected Projection createProjection() throws JspException {
		return Projections.max(propertyName_);
	}

}
