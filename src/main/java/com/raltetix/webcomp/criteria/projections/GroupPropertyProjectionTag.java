package com.raltetix.webcomp.criteria.projections;

import com.raltetix.webcomp.criteria.AbstractProjectionPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * This projection will group the resultset by the value of the property set.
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
 * This will order the beans by their name and add up the code property values
 * for all names, grouping them together.
 */
public class GroupPropertyProjectionTag extends AbstractProjectionPropertyTag {

	private static final long serialVersionUID = -1074175720595423794L;

	/**
	 * Selects the property and also groups by it, so aggregate projections alongside it are
	 * computed once per distinct value.
	 */
	@Override
	protected Projection createProjection() throws JspException {
		return Projections.groupProperty(propertyName_);
	}

}
