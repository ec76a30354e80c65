package com.raltetix.webcomp.criteria.projections;

import com.raltetix.webcomp.criteria.AbstractProjectionPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * This tag will add the values of the property set together for every bean in
 * the resultset it is called against.
 * <br />
 * Example usage:
 *
 * <pre>
 * &lt;criteria:criteria currentClass="com.test.TestClass"&gt;
 * 		&lt;criteria:property property="name" /&gt;
 * 		&lt;criteria:sum property="code" /&gt;
 * 		&lt;criteria:group property="name" /&gt;
 * 		&lt;criteria:orderBy property="name" /&gt;
 * 		&lt;criteria:between property="code" from="30" to="60" /&gt;
 * &lt;/criteria:criteria /&gt;
 * </pre>
 *
 * This will order the beans by their name and add up all the code property
 * values for all names, grouping them together.
 */
public class SumProjectionTag extends AbstractProjectionPropertyTag {

	private static final long serialVersionUID = -1074175720595423794L;

	/**
	 * Adds the values, per group when grouped, so codes 30 and 45 give 75. SQL sum skips nulls and
	 * gives null when no row matches.
	 */
	@Override
	protected Projection createProjection() throws JspException {
		return Projections.sum(propertyName_);
	}
}
