/*
 * JSP tag that clears the errors and/or the values of a form state bean, in two variants.
 * ClearFormTag_12 receives every attribute as an expression string and resolves them all inside
 * doStartTag. ClearFormTag_20 receives typed values from its setters and resolves the form as soon
 * as it is set. Both variants share the form_, clearErrors_ and clearValues_ fields held here. The
 * form may be given as the FormStateBean itself or as a name looked up in the session's
 * StateBeansManager.
 */
package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.StateBeansManager;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Clear the form from values and erros
 * 
 * 
 **/
public abstract class ClearFormTag extends TagSupport {
	
	private static final long serialVersionUID = 5827726813697718969L;
	private static final Logger logger_ = Logger.getLogger(ClearFormTag.class);

	private FormStateBean form_;
	private boolean clearErrors_;
	private boolean clearValues_;

	/**
	 * Compatibility 1.2 
	 *
	 */
	public static class ClearFormTag_12 extends ClearFormTag
	{
		private static final long serialVersionUID = 4885112325376371892L;
		
		private String formExpr_;
		private String clearErrorsExpr_;
		private String clearValuesExpr_;
		
		/**
		 * A name lookup casts the stored bean to FormStateBean, so a bean of another type fails
		 * with ClassCastException, which doStartTag catches like any other failure.
		 */
		private void evaluateExpressions() throws JspException, 
			ComponentStateBeanNotFoundException
		{
			Object formObject = ExpressionEvaluatorManager.evaluate("form", formExpr_, 
					Object.class, this, pageContext);
			//if type FormStateBean
			if (formObject instanceof FormStateBean)
				super.form_ = (FormStateBean)formObject;
			//if type String, the form state bean must be grabbed from the state beans lists
			else if (formObject instanceof String)
			{
				String formName = (String)formObject;
				super.form_ = (FormStateBean)StateBeansManager.getInstance(pageContext.getSession()).getStateBean(formName);				
			}
			else
				throw new JspException("form parameter must be a FormStateBean object or a string " +
				    "representing the form name");
			
			// An absent attribute defaults to true, so a tag with only form set clears both errors
			// and values.
			if (clearErrorsExpr_ != null)
			{
				super.clearErrors_ = ((Boolean)ExpressionEvaluatorManager.evaluate("clearErrors", clearErrorsExpr_, 
					Boolean.class, this, pageContext)).booleanValue();
			}
			else
				super.clearErrors_ = true;
			
			if (clearValuesExpr_ != null)
			{
				super.clearValues_ = ((Boolean)ExpressionEvaluatorManager.evaluate("clearValues", clearValuesExpr_, 
					Boolean.class, this, pageContext)).booleanValue();
			}
			else
				super.clearValues_ = true;
		}
		
		public void setClearErrors(String clearErrors)
		{
			clearErrorsExpr_ = clearErrors;
		}

		public void setClearValues(String clearValues)
		{
			clearValuesExpr_ = clearValues;
		}

		public void setForm(String form)
		{
			this.formExpr_ = form;
		}
		
		@Override
		public int doStartTag() throws JspException
		{
			// Expressions are evaluated again on every start tag, then errors are cleared before
			// values. Any failure (evaluation, lookup, cast or clearing) is logged with the form
			// id, or an empty id if no form was resolved, and is not rethrown.
			try {
				evaluateExpressions();
				if (super.clearErrors_)
					super.form_.clearErrors();
				if (super.clearValues_)
					super.form_.clearValues();

			} catch (Exception e) {
				logger_.error("Error trying to clear form " + (super.form_ != null ? 
						super.form_.getId() : ""), e);					
			}
			return EVAL_PAGE;
		} 
		
	}
		
	/**
	 * Compatibility 2.0 
	 *
	 */
	public static class ClearFormTag_20 extends ClearFormTag
	{

		private static final long serialVersionUID = -3141495063724259571L;
		
		public void setClearErrors(Boolean clearErrors)
		{
			super.clearErrors_ = clearErrors;
		}

		public void setClearValues(Boolean clearValues)
		{
			super.clearValues_ = clearValues;
		}

		/**
		 * Runs while attributes are set, so pageContext must already be available; the JSP
		 * container calls setPageContext before attribute setters. A failed lookup or a wrong type
		 * is thrown to the container here rather than logged.
		 */
		public void setForm(Object form) throws JspException, 
			ComponentStateBeanNotFoundException
		{			
			//if type FormStateBean
			if (form instanceof FormStateBean)
				super.form_ = (FormStateBean)form;
			//if type String, the form state bean must be grabbed from the state beans lists
			else if (form instanceof String)
			{
				super.form_ = (FormStateBean)StateBeansManager.getInstance(pageContext.getSession()).getStateBean((String)form);				
			}
			else
				throw new JspException("form parameter must be a FormStateBean object or a string " +
				    "representing the form name");
		}
		
		@Override
		public int doStartTag() throws JspException
		{
			try {
				// Here a flag that was never set keeps the field default false, so only the
				// clearing that was asked for explicitly happens.
				if (super.clearErrors_)
					super.form_.clearErrors();
				if (super.clearValues_)
					super.form_.clearValues();

			} catch (Exception e) {
				logger_.error("Error trying to clear form " + (super.form_ != null ? 
						super.form_.getId() : ""), e);					
			}
			return EVAL_PAGE;
		}
		
	}
}
