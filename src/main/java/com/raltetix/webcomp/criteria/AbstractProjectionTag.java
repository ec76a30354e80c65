package com.raltetix.webcomp.criteria;

import com.raltetix.webcomp.criteria.projections.PropertyProjectionTag;
import com.raltetix.webcomp.criteria.subqueries.SubqueryTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Projection;

	public abstract class AbstractProjectionTag extends BodyTagSupport {
	    private static final long serialVersionUID = 8587579096737499452L;

		private Logger logger_ = Logger.getLogger(AbstractProjectionTag.class);
		
		public AbstractProjectionTag() {
			super();
		}

		public int doStartTag() throws JspException {	
			return BodyTagSupport.EVAL_BODY_INCLUDE;
		}
		
		public int doEndTag() throws JspException {
			// The walk throws when nothing matches, so parent is never null below.
			Tag parent = getParentTag(this);
			Projection projection = createProjection();
			if (parent instanceof CriteriaDatasetTag) {
				try {
					CriteriaDataset bean = (CriteriaDataset)((CriteriaDatasetTag)parent).getStateBean();
					bean.addProjection(projection);
					// Only property projections added to a dataset are counted. Projections under
					// a SubqueryTag go to the subquery and are not counted. CriteriaDataset
					// compares this count with the total number of projections to choose how it
					// computes the row count.
					if(this instanceof PropertyProjectionTag) {
						bean.increaseCountProjectionCounter();
					}
				}
				catch (ComponentStateBeanNotFoundException e) {
					logger_.error("No CriteriaDataset state bean found", e);
					return BodyTagSupport.SKIP_PAGE;
				}
			}
			else if (parent instanceof SubqueryTag)
			{
				((SubqueryTag) parent).addProjection(projection);
			}
			else throw new JspException(this.getClass()+ " cannot be nested inside " + parent.getClass());

			return BodyTagSupport.EVAL_PAGE;
		}
		

		/**
		 * @param tag
		 * @return the next parent up that is a CriteriaDatasetTag or a SubqueryTag or throws a JspException if we hit the top 
		 * @throws JspException
		 */
		private Tag getParentTag(Tag tag) throws JspException {
			if (tag == null) {
				throw new JspException(this.getClass()+ " must be nested inside a CompositionCriteria or CriteriaDatasetTag");
			}
			else {
				Tag parent = tag.getParent();
				// Returns the nearest CriteriaDatasetTag or SubqueryTag. Tags in between,
				// including composition tags, are passed over.
				if (parent instanceof CriteriaDatasetTag || parent instanceof SubqueryTag)  {
					return parent;
				}
				return getParentTag(parent);
			}
		}

		/**
		 * Sub classes must provide a generate a Projection for this tag.
		 * @return the Projection specified by this tag
		 * @throws JspException
		 */
		protected abstract Projection createProjection() throws JspException;
	
	}
