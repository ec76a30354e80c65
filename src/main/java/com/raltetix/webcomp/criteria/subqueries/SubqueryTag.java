package com.raltetix.webcomp.criteria.subqueries;

import com.raltetix.webcomp.criteria.AbstractCriterionTag;
import com.raltetix.webcomp.criteria.CompositionCriteria;
import com.raltetix.webcomp.criteria.SubqueryCondition;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * This is the main tag, which defines a subquery. This tag can have only one
 * single projection, whilst it can have multiple AbstractCriterionTags nested
 * within it. When its rendered this tag will call setDetachedCriteria on its
 * parent. This parent must be a tag that implements SubqueryCondition.
 *
 * <b>NOTE:</b>You should ONLY ever have one non-empty subQuery.
 * Example usage:
 *
 * <pre>
 *        &lt;criteria:criteria current-class=&quot;com.test.TestObject&quot;&gt;
 *              &lt;criteria:in property=&quot;id&quot;&gt;
 *                      &lt;criteria:subquery entity=&quot;com.test.SubObject&quot;&gt;
 *                              &lt;criteria:property property=&quot;id&quot; /&gt;
 *                              &lt;criteria:gt property=&quot;code&quot; value=&quot;10&quot; /&gt;
 *                      &lt;/criteria:subquery&gt;
 *              &lt;/criteria:in&gt;
 *        &lt;/criteria:criteria&gt;
 * </pre>
 * This example will find all TestObjects that have an id that appears within
 * the result of the subQuery for SubObjects that have a code property greater
 * than 10.
 * <br />
 *
 */
public abstract class SubqueryTag extends BodyTagSupport implements CompositionCriteria {

	private static final long serialVersionUID = -3853789721929458585L;

	@SuppressWarnings("unused")
	private Logger logger_ = Logger.getLogger(SubqueryTag.class);

	private DetachedCriteria detachedCriteria_;

	private String entity_;

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		// Created at start so nested criterion and projection tags can add to it while the body
		// runs. entity_ must already be set by setEntity.
		detachedCriteria_ = DetachedCriteria.forEntityName(entity_);
		// The body is not buffered; its output goes straight to the page.
		return EVAL_BODY_INCLUDE;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		// The criteria is handed over only at the end tag, so it already holds everything the body
		// added. getParentTag only ever returns a SubqueryCondition, so the cast holds.
		Tag parent = getParentTag(this);

		((SubqueryCondition) parent).setDetachedCriteria(detachedCriteria_);

		return EVAL_PAGE;
	}

	/**
	 * Get the first parent tag that is suitable for setting the detached
	 * criteria on.
	 */
	private Tag getParentTag(Tag t) throws JspException {
		// Reached when the walk goes past the topmost tag without finding a SubqueryCondition.
		if (t == null) {
			throw new JspException(this.getClass() + " must be nested inside a SubqueryCondition");
		}

		Tag parent;
		parent = t.getParent();

		/*
		 * A parent that is an AbstractCriterionTag but not a
		 * SubqueryCondition is not allowed, so throw an exception.
		 */
		if (parent instanceof AbstractCriterionTag && !(parent instanceof SubqueryCondition)) {
			throw new JspException(this.getClass() + " cannot be nested inside " + parent.getClass());
		}

		// Tags that are not criterion tags are skipped by recursing further up.
		if (parent instanceof SubqueryCondition) {
			return parent;
		} else {
			return getParentTag(parent);
		}
	}

	/**
	 * Every criterion added is combined with the others as a conjunction. A null criterion, as an
	 * empty value gives, adds nothing, as in CriteriaDataset.
	 */
	public void addCriterion(Criterion c) {
		if (c != null) {
			detachedCriteria_.add(c);
		}
	}

	public void addProjection(Projection p) {
		// Each call replaces the projection with a new one-entry list, so only the last nested
		// projection takes effect.
		detachedCriteria_.setProjection(Projections.projectionList().add(p));
	}

	public static class SubqueryTag_12 extends SubqueryTag {

		private static final long serialVersionUID = 5592942183910374495L;

		/**
		 * This is the name of the entity that this subquery will act againts.
		 * <br />
		 * For example if you wanted to search for TestObjects that are related to any
		 * SubObjects with a code greater than 10 then the entity would be set to
		 * com.test.SubObject
		 */
		public void setEntity(String entity) throws JspException {
			// Evaluated as an expression so the entity name can come from page data. It is read in
			// doStartTag.
			super.entity_ = (String) ExpressionEvaluatorManager.evaluate("entity", entity,
					String.class, this, pageContext);
		}
	}

	public static class SubqueryTag_20 extends SubqueryTag {

		private static final long serialVersionUID = -8258330606764560475L;

		public void setEntity(String entity) throws JspException {
			// Stored as given and read in doStartTag to create the criteria.
			super.entity_ = entity;
		}
	}

}
