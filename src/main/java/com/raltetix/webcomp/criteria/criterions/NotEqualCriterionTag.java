package com.raltetix.webcomp.criteria.criterions;

import com.raltetix.webcomp.criteria.AbstractCriterionConditionPropertyValueTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Perform a 'not equal to' Criterion on the value set against the property
 * specified.
 * Example usage:
 * <pre>
 * &lt;criteria:notEqaul property="code" value="20" /&gt;
 * </pre>
 *
 * This will only find rows that have a code that is NOT set to 20.
 */
public abstract class NotEqualCriterionTag extends	AbstractCriterionConditionPropertyValueTag {

	public static class NotEqualCriterionTag_12 extends AbstractCriterionConditionPropertyValueTag_12 {

		private static final long serialVersionUID = 5160230526602555497L;

		/**
		 * A null value yields no criterion rather than a ne restriction. Otherwise rows whose
		 * property differs are kept; for example, value 20 drops rows with code 20.
		 */
		@Override
		protected Criterion createCriterion() throws JspException {
			if (value_ == null) {
				return null;
			}

			return Restrictions.ne(propertyName_, value_);
		}
	}

	public static class NotEqualCriterionTag_20 extends	AbstractCriterionConditionPropertyValueTag_20 {

		private static final long serialVersionUID = -8488061450130220734L;

		/**
		 * Same rule as the 1.2 variant.
		 */
		@Override
		protected Criterion createCriterion() throws JspException {
			if (value_ == null) {
				return null;
			}

			return Restrictions.ne(propertyName_, value_);
		}
	}
}
