package com.raltetix.webcomp.criteria.projections;

import com.raltetix.webcomp.criteria.AbstractProjectionPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Property;

/**
 * This property can project the property bean property specified to the result
 * set. <br />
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
 * between 30 and 60 in order of name. In this case the name would be the
 * property set by this Tag.
 */
public class PropertyProjectionTag extends AbstractProjectionPropertyTag {

	private static final long serialVersionUID = -7218638825670067555L;

	/**
	 * Selects the plain value with no aggregation. Alongside aggregates, standard SQL requires the
	 * same property to be grouped as well, as in the example.
	 */
	@Override
	protected Projection createProjection() throws JspException {
		return Property.forName(propertyName_);
	}
}
