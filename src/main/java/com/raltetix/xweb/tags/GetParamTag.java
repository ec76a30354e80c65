/*
 * Prints into the JSP page the value named by name_, looked up in one of four scopes: page,
 * request, session or application. performStartTagActions does the lookup and the writing. Before
 * it runs, the JSP 1.2 subclass evaluates its name and scope expressions, while the JSP 2.0
 * subclass has already received the values through setters. A missing value prints an empty
 * string.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Classe contenitore del tag per il recupero degli attributi nei diversi
 * scope (request,session, ecc.). La classe contiene una definizione
 * alternativa a seconda della versione di framework che si desidera usare.
 */
public abstract class GetParamTag extends TagSupport
{

	private static final Logger logger_ = Logger.getLogger(GetParamTag.class.getName());
	
	private String				name_ = "";
	/**
	 * Compared case-sensitively. A value other than the four known scopes leaves the result null,
	 * so the tag prints nothing.
	 */
	private String				scope_ = "request";
	private String				tagResult_ = "";
	
	public int performStartTagActions() throws JspException 
	{

		try
		{
			// Per prima cosa recupera il valore dell'attributo da estrarre
			// dipendentemente dallo scope richiesto
			tagResult_ = null;
			if (scope_.equals("page"))
			{
				Object o = pageContext.getAttribute(name_);
				if(o!=null)
					tagResult_ = o.toString();

			}
			else if (scope_.equals("request"))
			{
				// Request scope reads a request parameter, not a request attribute.
				tagResult_ = pageContext.getRequest().getParameter(name_);
			}
			else if (scope_.equals("session"))
			{
				Object o = pageContext.getSession().getAttribute(name_);
				
				// Session and application values must be Strings. A null or non-String value logs
				// a warning and leaves the result null.
				if(o!=null && o instanceof String)
					tagResult_ = (String)o;
				else
					logger_.warn("The attribute " + name_ + " find in " + scope_ + " cannot by returned because is not a valid Object");
					
			}
			else if (scope_.equals("application"))
			{
				Object o = pageContext.getServletContext().getAttribute(name_);
				
				if(o!=null && o instanceof String)
					tagResult_ = (String)o;
				else
					logger_.warn("The attribute " + name_ + " find in " + scope_ + " cannot by returned because is not a valid Object");

			}

			// Controlla il codice ottenuto e lo scrive nell'output
			if (tagResult_ == null)
			{
				
				logger_.debug("The " + name_ + " attribute is null.");
				
				pageContext.getOut().print("");
			}
			else
			{
				logger_.debug(name_ + ":" + tagResult_);
				
				// Only request parameters are XML-escaped before printing. Values from the other
				// scopes are written as stored.
				if (scope_.equals("request"))
					pageContext.getOut().print(XmlUtils.encodeXMLSpecialCharacter(tagResult_));
				else
					pageContext.getOut().print(tagResult_);
			}
			
		}
		catch (IOException ex)
		{
			// Write failures are only logged. SKIP_BODY is still returned, so the tag body is not
			// evaluated.
			logger_.error("Error getting attribute " + name_, ex);
		}

		return SKIP_BODY;
	}
	
	public static class GetParamTag_12 extends GetParamTag
	{
		private static final long serialVersionUID = -7065835794750211646L;
		private String				nameExpr_ = "";
		private String				scopeExpr_ = "";

		public void setName(String val)
		{
			nameExpr_ = val;
		}

		public void setScope(String val)
		{
			scopeExpr_ = val;
		}


		/**
		 * Evaluate all the expressions of the tag.
		 * 
		 * @throws JspException
		 */
		private void evaluateExpressions() throws JspException
		{
			
			super.name_ = (String) ExpressionEvaluatorManager.evaluate("name", nameExpr_, String.class, this, pageContext);
	
			scopeExpr_ = (String) ExpressionEvaluatorManager.evaluate("scope", scopeExpr_, String.class, this, pageContext);
			// An empty evaluated scope keeps the current scope_, which starts as request.
			if (!scopeExpr_.equalsIgnoreCase(""))
			{
				super.scope_ = scopeExpr_;
			}
			
		}
		
		public int doStartTag() throws JspException
		{
			
			//Evaluate expressions and perform startTag actions.
			evaluateExpressions();
			
			return super.performStartTagActions();
	
			
		}
		
	}
	
	
	public static class GetParamTag_20 extends GetParamTag
	{
		private static final long serialVersionUID = -3439756965882463267L;

		public void setName(String val)
		{
			super.name_ = val;
		}

		public void setScope(String val)
		{
			super.scope_ = val;
		}
		

		public int doStartTag() throws JspException
		{

			return super.performStartTagActions();
	
			
		}
	}
}
