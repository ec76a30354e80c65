/*
 * Custom JSP tags that build an IsNullFilterCondition from their fieldName and notMode settings
 * and register it with the enclosing DatasetFilterTag on start. The abstract base holds the shared
 * fields and doStartTag. The _12 subclass stores raw attribute strings and evaluates them through
 * ExpressionEvaluatorManager just before delegating to the base. The _20 subclass receives already
 * typed values through its setters. Without an enclosing DatasetFilterTag the tag logs an error
 * and registers nothing.
 */
package com.raltetix.webcomp.dataset.filter;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class IsNullFilterConditionTag extends TagSupport {

		private static final Logger logger_ = Logger.getLogger(IsNullFilterConditionTag.class);
	
		/*
		 * (non-Javadoc)
		 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
		 */
		public int doStartTag() throws JspException {
			// The condition takes whatever fieldName_ and notMode_ hold at this moment, so in _12
			// they must already be evaluated.
			IsNullFilterCondition cond = new IsNullFilterCondition(fieldName_, notMode_);
	
			DatasetFilterTag parentTag = (DatasetFilterTag) findAncestorWithClass(this, DatasetFilterTag.class);
			if (parentTag == null) {
				logger_.error("IsNullFilterConditionTag can only be used inside a DatasetFilterTag");
				// Page processing continues either way; problems here are logged rather than
				// thrown.
				return EVAL_PAGE;
			}
			try {
				parentTag.addFilterCondition(cond);
			} catch (ComponentStateBeanNotFoundException e) {
				logger_.error("Error adding filter", e);
			}
	
			return EVAL_PAGE;
		}
	
	
		protected String fieldName_;
		
		protected boolean notMode_ = false; 
		
		
	public static class IsNullFilterConditionTag_12 extends IsNullFilterConditionTag {

		private static final long serialVersionUID = -5765370207404587870L;

		private String fieldNameExpr_;
		private String notModeExpr_;
		
		
		private void evaluateExpressions() throws JspException {
			fieldName_= (String)ExpressionEvaluatorManager.evaluate("fieldName",
					fieldNameExpr_, String.class, this, pageContext);
			// An absent notMode attribute resets the flag to false, so a reused handler does not
			// keep a true value from an earlier use.
			if (notModeExpr_ != null) {
				notMode_ = ((Boolean)ExpressionEvaluatorManager.evaluate("notMode",
						notModeExpr_, Boolean.class, this, pageContext)).booleanValue();
			} else {
				notMode_ = false;
			}
		}
		
		
		public int doStartTag() throws JspException {
			// Evaluation must come first so that the base doStartTag builds the condition from
			// resolved values.
			evaluateExpressions();
			return super.doStartTag();
		}
		
		
		public void setFieldName(String fieldName) {
			fieldNameExpr_ = fieldName;
		}
		
		public void setNotMode(String notMode) {
			notModeExpr_ = notMode;
		}

		
	}
	public static class IsNullFilterConditionTag_20 extends IsNullFilterConditionTag {

		private static final long serialVersionUID = 783570564527779206L;

		
		public void setFieldName(String fieldName) {
			fieldName_ = fieldName;
		}
		
		public void setNotMode(boolean notMode) {
			notMode_ = notMode;
		}

	}

}
