package com.raltetix.webcomp.criteria;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;

/**
 * Criteria are added at each tag's end, so children of a composition tag add theirs before the
 * composition's own end tag runs.
 */
public abstract class AbstractCriterionTag extends BodyTagSupport {
	    private static final long serialVersionUID = 8587579096737499452L;

		private Logger logger_ = Logger.getLogger(AbstractCriterionTag.class);
		
		public AbstractCriterionTag() {
			super();
		}

		public int doStartTag() throws JspException {	
			return BodyTagSupport.EVAL_BODY_INCLUDE;
		}
		
		public int doEndTag() throws JspException {
			// The parent is resolved before createCriterion runs, so a misplaced tag fails before
			// any criterion is built.
			Tag parent = getParentTag(this);
			Criterion criterion = createCriterion();
			if (parent instanceof CriteriaDatasetTag) {
				try {
					CriteriaDataset bean = (CriteriaDataset)((CriteriaDatasetTag)parent).getStateBean();
					bean.addCriterion(criterion);
				}
				catch (ComponentStateBeanNotFoundException e) {
					logger_.error("No CriteriaDataset state bean found", e);
					// SKIP_PAGE stops evaluation of the rest of the page.
					return BodyTagSupport.SKIP_PAGE;
				}
			}
			else if (parent instanceof CompositionCriteria)
			{
				//Pass to the CompositionCriterion in case this is part of an 'AND' or 'OR' processing
				((CompositionCriteria) parent).addCriterion(criterion);
				logger_.debug("Added condition " +criterion +" to junction criterion");
			}

			return BodyTagSupport.EVAL_PAGE;
		}
		

		/**
		 * @param tag
		 * @return the next parent up that is a CriteriaDatasetTag or a CompositionCriteria or throws a JspException if we hit the top 
		 * @throws JspException
		 */
		private Tag getParentTag(Tag tag) throws JspException {
			// Reached only when the walk passes the top tag without finding a dataset or
			// composition tag.
			if (tag == null) {
				throw new JspException(this.getClass()+ " must be nested inside a CompositionCriteria or CriteriaDatasetTag");
			}
			else {
				Tag parent = tag.getParent();
				// This check runs before the match below. A composition tag is accepted as a
				// parent, but any other criterion tag above this one is an error.
				if (parent instanceof AbstractCriterionTag && !(parent instanceof CompositionCriteria)) {
					throw new JspException(this.getClass()+ " cannot be nested inside " + parent.getClass());
				}
				if (parent instanceof CriteriaDatasetTag || parent instanceof CompositionCriteria)  {
					return parent;
				}
				return getParentTag(parent);
			}
		}

		/**
		 * Sub classes must provide a generate a Criterion for this tag.
		 * @return the Criterion specified by this tag
		 * @throws JspException
		 */
		protected abstract Criterion createCriterion() throws JspException;
	}
