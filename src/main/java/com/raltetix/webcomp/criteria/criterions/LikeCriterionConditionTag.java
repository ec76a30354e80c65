package com.raltetix.webcomp.criteria.criterions;

import com.raltetix.webcomp.criteria.AbstractCriterionConditionPropertyValueTag;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public abstract class LikeCriterionConditionTag extends
		AbstractCriterionConditionPropertyValueTag {

	public static class LikeCriterionConditionTag_12 extends
			AbstractCriterionConditionPropertyValueTag_12 {

		private static final long serialVersionUID = -2019125161729758649L;

		protected String type_;

		protected boolean caseSensitive_ = false;

		/**
		 * A null value yields no criterion. Otherwise value_ is replaced by a wildcard pattern,
		 * and like or ilike is chosen from caseSensitive_.
		 */
		@Override
		protected Criterion createCriterion() throws JspException {
			if (value_ == null) {
				return null;
			}

			// type_ is matched ignoring case. Any other type, or no type at all, falls back to
			// startsWith. For example, value "ab" becomes "%ab%" for contains, "%ab" for endsWith
			// and "ab%" otherwise.
			if (type_ != null) {
				if (type_.equalsIgnoreCase("contains")) {
					value_ = "%" + value_ + "%";
				} else if (type_.equalsIgnoreCase("endsWith")) {
					value_ = "%" + value_;
				} else {
					value_ = value_ + "%";
				}
			} else {
				value_ = new StringBuilder(String.valueOf(value_)).append("%")
						.toString();
			}

			// caseSensitive_ defaults to false, so ilike is used unless the attribute evaluates to
			// true.
			if (caseSensitive_) {
				return Restrictions.like(propertyName_, value_);
			} else {
				return Restrictions.ilike(propertyName_, value_);
			}
		}

		/**
		 * This is used to indicate whether the like should be case sensitive or
		 * not, the default is not which will use the ilike Restriction.
		 */
		public void setCaseSensitive(String caseSensitive) throws JspException {
			// The attribute is evaluated as an expression to a Boolean, then unboxed into the
			// primitive field.
			caseSensitive_ = (Boolean) ExpressionEvaluatorManager.evaluate("caseSensitive", caseSensitive,
					Boolean.class, this, pageContext);
		}

		/**
		 * This is used to indicate the type of like this should be, that is
		 * whether it is a 'contains', a 'startsWith' or a 'endsWith'.
		 * <br />
		 * contains = "%" + value + "%"<br />
		 * startsWith = value + "%"<br />
		 * endsWith = "%" + value<br />
		 */
		public void setType(String type) throws JspException {
			// Evaluated as an expression, so the type can come from page data.
			type_ = (String) ExpressionEvaluatorManager.evaluate("type", type, String.class,
					this, pageContext);
		}
	}

	public static class LikeCriterionConditionTag_20 extends
			AbstractCriterionConditionPropertyValueTag_20 {

		private static final long serialVersionUID = -2019125161729758649L;

		protected String type_;

		protected boolean caseSensitive_ = false;

		/**
		 * Same pattern rules as the 1.2 variant: the wildcards are applied to value_ before the
		 * restriction is built.
		 */
		@Override
		protected Criterion createCriterion() throws JspException {
			if (value_ == null) {
				return null;
			}

			if (type_ != null) {
				if (type_.equalsIgnoreCase("contains")) {
					value_ = "%" + value_ + "%";
				} else if (type_.equalsIgnoreCase("endsWith")) {
					value_ = "%" + value_;
				} else {
					value_ = value_ + "%";
				}
			} else {
				value_ = new StringBuilder(String.valueOf(value_)).append("%")
						.toString();
			}

			if (caseSensitive_) {
				return Restrictions.like(propertyName_, value_);
			} else {
				return Restrictions.ilike(propertyName_, value_);
			}
		}

		/**
		 * This is used to indicate whether the like should be case sensitive or
		 * not, the default is not which will use the ilike Restriction.
		 */
		public void setCaseSensitive(Boolean caseSensitive) throws JspException {
			// Unboxed into the primitive field, which defaults to false.
			caseSensitive_ = caseSensitive;
		}

		/**
		 * This is used to indicate the type of like this should be, that is
		 * whether it is a 'contains', a 'startsWith' or a 'endsWith'.
		 * <br />
		 * contains = "%" + value + "%"<br />
		 * startsWith = value + "%"<br />
		 * endsWith = "%" + value<br />
		 */
		public void setType(String type) throws JspException {
			type_ = type;
		}
	}

}
