/*
 * Builds a URL that sets properties on components and prints it when the tag ends. doStartTag
 * starts a new property map, runs evaluateExpressions, adds the ajax flag and makes the current
 * page the default target. The body is then evaluated, so nested SetPropertyTag handlers can add
 * entries through setProperty(name, value). doEndTag prints the URL that HttpUtils builds from the
 * map, the target, the request and this tag. SetComponentsPropertiesTag_12 evaluates attribute
 * expressions into these fields, while SetComponentsPropertiesTag_20 uses the attribute values as
 * given.
 */
package com.raltetix.webcomp.commands;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class SetComponentsPropertiesTag extends AbstractUIComponentTag
{
	private static final long serialVersionUID = 7142004684451852882L;
	
	private static final Logger logger_ = Logger.getLogger(SetComponentsPropertiesTag.class);
	/**
	 * Replaced by a new map at each doStartTag. Keys are property names, and for a repeated name
	 * the last value put wins.
	 */
	protected Map properties_ = new HashMap();
	/**
	 * When true, doStartTag adds the entry ajax=true to the properties.
	 */
	private boolean ajax_ = false;
	/**
	 * Target page of the generated URL; when it is null, doStartTag fills in the current page.
	 */
	private String nextUrl_;
	
	public void setGoto(String nextUrl)
	{
		nextUrl_ = nextUrl;
	}
	
	public String getGoto()
	{
		return nextUrl_;
	}
	
	public boolean isAjaxEnabled()
	{
		return ajax_;
	}
	
	public void setAjax(boolean ajaxFlag)
	{
		ajax_ = ajaxFlag;
	}
	
	public int doStartTag(AbstractComponentStateBean state) throws JspException
	{        			
		// A new map on each run drops entries from an earlier use of this handler before
		// evaluation and the body add theirs.
		properties_ = new HashMap();
		
		try
		{
			// Evaluation comes first so that goto, ajax and property values resolved by a subclass
			// are in place before the ajax entry and the default URL are applied.
			evaluateExpressions();
		}
		catch(Exception exc)
		{
			throw new JspException(exc);
		}
		
		if (ajax_) {
			properties_.put("ajax","true");
		}
		
		if (nextUrl_ == null)
		{ // if not specified mantain the current page.
			nextUrl_ = HttpUtils.getPageUrl((HttpServletRequest)pageContext.getRequest());
		}
		
		// Evaluating the body lets nested SetPropertyTag handlers add their properties before
		// doEndTag builds the URL.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag(AbstractComponentStateBean state) throws JspException
	{
		JspWriter out = pageContext.getOut();
		try
		{			
			// UnsupportedEncodingException from getUrl is an IOException, so it too is only logged
			// and no URL is printed.
			out.print(getUrl());
		}
		catch (IOException exc)
		{
			logger_.error("Error printing options in SetComponentsPropertyTag " +  getId(), exc);
		}
		return EVAL_PAGE;
	}
	
	protected String getUrl() throws UnsupportedEncodingException
	{
		return HttpUtils.generateSetPropertyURL(properties_, nextUrl_, (HttpServletRequest)pageContext.getRequest(), this);
	}

	/**
	 * Two-argument entry point used by nested SetPropertyTag handlers and by the subclasses; the
	 * one-argument setProperty in the subclasses is a separate attribute setter.
	 */
	public void setProperty(String name, String value)
	{
		properties_.put(name, value);
	}
	
	public Map getProperties()
	{
		return properties_;
	}	
	
	public AbstractComponentStateBean initializeState() throws JspException
	{
		return new SetComponentsPropertiesStateBean();
	}

	/**
	 * Also forgets the goto URL, so that a reused handler given no goto returns to its own page.
	 */
	protected void releaseState()
	{
		super.releaseState();
		nextUrl_ = null;
	}
	
	public static class SetComponentsPropertiesTag_12 extends SetComponentsPropertiesTag
	{
		private static final long serialVersionUID = -1679207867297678197L;
		
		/**
		 * These fields keep the attribute expressions as written; evaluateExpressions resolves
		 * them on each doStartTag.
		 */
		private String nextUrlExpr_;
		private String ajaxExpr_;
		private String propertyNameExpr_ = null;
		private String propertyValueExpr_ = null;
		
		/**
		 * Overrides the parent setter so the goto attribute is kept as an expression instead of
		 * being used as a URL.
		 */
		public void setGoto(String nextUrl)
		{
			nextUrlExpr_ = nextUrl;
		}
	
		public void setProperty(String propertyName)
		{
			propertyNameExpr_ = propertyName;			
		}
	
		public void setValue(String value)
		{
			propertyValueExpr_ = value;
		}
		
		/**
		 * @param ajax expression of the ajax flag, evaluated in evaluateExpressions
		 */
		public void setAjax(String ajax)
		{
			ajaxExpr_ = ajax;
		}
		
		protected void evaluateExpressions() throws Exception
		{	
			super.evaluateExpressions();

			// When no goto is given, nextUrl_ is set back to null so that doStartTag falls back to
			// the current page.
			if (nextUrlExpr_ != null)
			{
				super.nextUrl_ = (String)ExpressionEvaluatorManager.evaluate("goto", nextUrlExpr_, String.class, this, pageContext);
			}
			else
			{
				super.nextUrl_ = null;
			}
					
			// A property is added only when both the name and the value expressions are present.
			if (propertyNameExpr_ != null && propertyValueExpr_ != null)
			{
				String propName = (String)ExpressionEvaluatorManager.evaluate("property", propertyNameExpr_, String.class, this, pageContext);
				String propVal = (String)ExpressionEvaluatorManager.evaluate("value", propertyValueExpr_, String.class, this, pageContext);

				super.setProperty(propName, propVal);
			}			
			if (ajaxExpr_ != null) {
				Object temp = ExpressionEvaluatorManager.evaluate("ajax", ajaxExpr_, Object.class, this, pageContext);
				// A non-Boolean result is parsed from its text: true in any letter case gives
				// true, and any other text, such as yes, gives false.
				if (temp instanceof Boolean) {
					super.setAjax(((Boolean)temp).booleanValue());
				} else {
					super.setAjax(Boolean.valueOf(temp.toString())
							.booleanValue());
				}
			}			
		}
	}
	
	public static class SetComponentsPropertiesTag_20 extends SetComponentsPropertiesTag
	{
		private static final long serialVersionUID = -5652591149166807421L;

		private String propertyName_;
		private String propertyValue_;
		
		public void setProperty(String propertyName)
		{
			propertyName_ = propertyName;			
		}
	
		public void setValue(String value)
		{
			propertyValue_ = value;
		}
		
		protected void evaluateExpressions() throws Exception
		{	
			super.evaluateExpressions();
			
			// Only a named property is added, and its value may be null.
			if (propertyName_ != null)
			{
				super.setProperty(propertyName_, propertyValue_);
			}			
		}
	}
}
