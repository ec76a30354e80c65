/*
 * Records a Criteria alias for the enclosing dataset. The setters collect the association path,
 * alias name, join type and laziness. At the end tag an Alias is built and appended to the
 * CriteriaDataset state bean of the nearest CriteriaDatasetTag ancestor, and that bean applies it
 * when it builds its query. The _12 subclass evaluates each attribute as an expression; the _20
 * subclass stores the values as given.
 */
package com.raltetix.webcomp.criteria;

import com.raltetix.webcomp.criteria.subqueries.SubqueryTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class CreateAliasTag extends BodyTagSupport {
	private static final long serialVersionUID = 4952848781721621894L;

		private Logger logger_ = Logger.getLogger(CreateAliasTag.class);
		private String associationPath_;
		private String name_;
		private String joinType_;
		private Boolean lazy_;
		
		public CreateAliasTag() {
			super();
		}
		public int doStartTag() throws JspException {	
			return BodyTagSupport.EVAL_BODY_INCLUDE;
		}
		
		/**
		 * Only a CriteriaDatasetTag ancestor receives the alias; when the nearest matching
		 * ancestor is a SubqueryTag, the tag adds nothing and processing continues.
		 */
		public int doEndTag() throws JspException {
			Tag parent = getParentTag(this);
			if (parent instanceof CriteriaDatasetTag) {
				try {
					Alias alias = new Alias(associationPath_, name_);
					// Left unset when absent, so Alias.getJoinType returns -1 and the dataset uses
					// the two-argument createAlias.
					if(joinType_ != null) {
						alias.setJoinType(joinType_);
					}
					// A null laziness is passed through and means the dataset leaves the fetch
					// mode alone.
					alias.setLazy(lazy_);

					CriteriaDataset bean = (CriteriaDataset)((CriteriaDatasetTag)parent).getStateBean();
					bean.addAlias(alias);
				}
				catch (ComponentStateBeanNotFoundException e) {
					logger_.error("No CriteriaDataset state bean found", e);
					// Without the state bean the alias cannot be stored, so the rest of the page
					// is skipped.
					return BodyTagSupport.SKIP_PAGE;
				}
			}
			return BodyTagSupport.EVAL_PAGE;
		}
		

		/**
		 * @param tag
		 * @return the next parent up that is a CriteriaDatasetTag or a SubqueryTag or throws a JspException if we hit the top 
		 * @throws JspException
		 */
		private Tag getParentTag(Tag tag) throws JspException {
			// Reached after climbing past the top tag, whose parent is null.
			if (tag == null) {
				throw new JspException(this.getClass()+ " must be nested inside a SubqueryTag or CriteriaDatasetTag");
			}
			else {
				Tag parent = tag.getParent();
				if (parent instanceof CriteriaDatasetTag || parent instanceof SubqueryTag)  {
					return parent;
				}
				return getParentTag(parent);
			}
		}
		
		public static class CreateAliasTag_12 extends CreateAliasTag {
			private static final long serialVersionUID = -6329211037797146947L;

			public void setAssociationPath(String associationPath) throws JspException {
				super.associationPath_ = (String)ExpressionEvaluatorManager.evaluate("propertyName", associationPath, String.class, this, pageContext);
			}
			public void setJoinType(String joinType) throws JspException {
				super.joinType_ = (String)ExpressionEvaluatorManager.evaluate("propertyName", joinType, String.class, this, pageContext);
				// An empty join type becomes null, which the dataset treats the same as no join
				// type.
				if (super.joinType_ != null && super.joinType_.equals("")) {
					   super.joinType_ = null;
				}
			}
			public void setName(String name) throws JspException {
				super.name_ = (String)ExpressionEvaluatorManager.evaluate("propertyName", name, String.class, this, pageContext);
			}
			public void setLazy(String lazy) throws JspException {
				// Evaluated to a Boolean, so the dataset can tell true, false and unset apart.
				super.lazy_ = (Boolean) ExpressionEvaluatorManager.evaluate("lazy", lazy, Boolean.class, this, pageContext);
			}
			
		}
		
		public static class CreateAliasTag_20 extends CreateAliasTag {
			private static final long serialVersionUID = -8167592238724004817L;

			public void setAssociationPath(String associationPath) throws JspException {
				super.associationPath_ = associationPath;
			}
			public void setJoinType(String joinType) throws JspException {
				super.joinType_ = joinType;
			}
			public void setName(String name) throws JspException {
				super.name_ = name;
			}
			public void setLazy(Boolean lazy) throws JspException {
				super.lazy_ = lazy;
			}
		}
	}
