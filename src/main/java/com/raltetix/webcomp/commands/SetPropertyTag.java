/*
 * Adds one name/value property to the nearest enclosing SetComponentsPropertiesTag when the tag
 * starts, and throws JspException if there is none. SetPropertyTag_12 evaluates its name and value
 * expressions just before that, while SetPropertyTag_20 uses the values as set.
 */
package com.raltetix.webcomp.commands;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class SetPropertyTag extends TagSupport
{
	private String propertyName_;
	private String propertyValue_;
	
	public int doStartTag() throws JspException
	{
		super.doStartTag();
		// The parent's doStartTag has already created the map this entry goes into. If the name is
		// already there, for example from the parent's own property attribute, this value replaces
		// it.
		SetComponentsPropertiesTag parent = (SetComponentsPropertiesTag)findAncestorWithClass(this, SetComponentsPropertiesTag.class);
		if (parent == null)
		{
			throw new JspException("SetPropertyTag must be nested in SetComponentsPropertyTag");
		}
		// Calls the two-argument setProperty, which puts the pair straight into the parent's map.
		parent.setProperty(propertyName_, propertyValue_);
		return EVAL_PAGE;
	}
	
	public static class SetPropertyTag_12 extends SetPropertyTag
	{
		private static final long serialVersionUID = 1610440620095477860L;
		
		private String propertyNameExpr_;
		private String propertyValueExpr_;
		
		public void setName(String name)
		{
			propertyNameExpr_ = name;
		}
		
		public void setValue(String value)
		{
			propertyValueExpr_ = value;
		}
		
		protected void evaluateExpressions() throws JspException
		{
			super.propertyName_ = (String)ExpressionEvaluatorManager.evaluate("property", propertyNameExpr_, String.class, this, pageContext);
			super.propertyValue_ = (String)ExpressionEvaluatorManager.evaluate("value", propertyValueExpr_, String.class, this, pageContext);
		}
		
		public int doStartTag() throws JspException
		{
			// Expressions are evaluated before the parent lookup so that the added entry uses the
			// resolved values.
			evaluateExpressions();
			return super.doStartTag();
		}
	}
	
	public static class SetPropertyTag_20 extends SetPropertyTag
	{
		private static final long serialVersionUID = 8733915312000536072L;
		
		public void setName(String name)
		{
			super.propertyName_ = name;
		}
		
		public void setValue(String value)
		{
			super.propertyValue_ = value;
		}
	}
}
