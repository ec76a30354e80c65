package com.raltetix.webcomp.criteria.criterions;

import com.raltetix.webcomp.criteria.AbstractCriterionConditionPropertyValueTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * This Tag is similar to the {@link LessThanCriterionTag} but instead it is
 * used to filter on values that are less than or equal to the value set.
 *
 * <pre>
 * &lt;criteria:lessThanOrEqual property="creationDate" value="2007-01-01" type="date" dateFormat="yyyy-MM-dd" /&gt;
 * </pre>
 */
public abstract class LessThanOrEqualCriterionTag extends
		AbstractCriterionConditionPropertyValueTag {

	public static class LessThanOrEqualCriterionTag_12 extends
			AbstractCriterionConditionPropertyValueTag_12 {

		private static final long serialVersionUID = 6853532110791384642L;

		/**
		 * Returns null when no value was set, so no restriction is added. Otherwise it keeps rows
		 * whose property is less than or equal to the value. For example, value 10 keeps 10 and
		 * below.
		 */
		@Override
		protected Criterion createCriterion() throws JspException {

			if (value_ == null) {
				return null;
			}

			return Restrictions.le(propertyName_, value_);
		}

	}

	public static class LessThanOrEqualCriterionTag_20 extends
			AbstractCriterionConditionPropertyValueTag_20 {

		private static final long serialVersionUID = 2531781385090931565L;

		/**
		 * Same rule as the 1.2 variant: a null value yields no criterion.
		 */
		@Override
		protected Criterion createCriterion() throws JspException {

			if (value_ == null) {
				return null;
			}

			return Restrictions.le(propertyName_, value_);
		}

	}
}
