/*
 * Builds a Hibernate criterion matching rows where two properties of the same entity hold equal
 * values, compared column to column rather than against a supplied value. The _12 and _20 nested
 * tags build the same restriction from the inherited propertyName_ and otherPropertyName_ fields.
 */
package com.raltetix.webcomp.criteria.criterions;

import com.raltetix.webcomp.criteria.AbstractCriterionConditionPropertyPropertyTag;

import javax.servlet.jsp.JspException;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public abstract class PropertyEqualCriterionConditionTag extends
		AbstractCriterionConditionPropertyPropertyTag {

	private static final long serialVersionUID = 2801774349158398278L;

	public static class PropertyEqualCriterionConditionTag_12 extends
			AbstractCriterionConditionPropertyPropertyTag_12 {

		private static final long serialVersionUID = -6709963233709500555L;

		@Override
		protected Criterion createCriterion() throws JspException {
			// Unlike the value-based tags there is no null check here, so this tag always yields a
			// restriction and never skips its condition.
			return Restrictions.eqProperty(propertyName_, otherPropertyName_);
		}

	}

	public static class PropertyEqualCriterionConditionTag_20 extends
			AbstractCriterionConditionPropertyPropertyTag_20 {

		private static final long serialVersionUID = 1L;

		@Override
		protected Criterion createCriterion() throws JspException {
			// Same restriction as the _12 variant; change both together so the two tag versions
			// stay consistent.
			return Restrictions.eqProperty(propertyName_, otherPropertyName_);
		}
	}
}
