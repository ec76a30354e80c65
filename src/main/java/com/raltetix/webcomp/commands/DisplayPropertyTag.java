/*
 * Writes one property of a component state bean into the page, HTML-escaped, when the tag starts.
 * performStartTagActions parses property_ into a StateBeanPropertyLocator, looks for the bean
 * first as a page-context attribute keyed by the component id and otherwise asks the session's
 * StateBeansManager, then prints the escaped value. The nested _12 subclass receives the attribute
 * as an expression and evaluates it in doStartTag before printing, while the _20 subclass uses the
 * setter value as given. Lookup and output errors are logged, not thrown, so the rest of the page
 * keeps rendering.
 */
package com.raltetix.webcomp.commands;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.StateBeanPropertyLocator;
import com.raltetix.webcomp.StateBeansManager;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;
import com.raltetix.webcomp.exceptions.ComponentStateBeanPropertyNotFoundException;
import com.raltetix.webcomp.exceptions.MalformedPropertyExpressionException;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class DisplayPropertyTag extends TagSupport{
	
	private static final Logger logger_ = Logger.getLogger(DisplayPropertyTag.class);
	
	/**
	 * Locator expression naming the bean and property; each subclass must fill it before
	 * performStartTagActions runs.
	 */
	private String property_;
	
	public void performStartTagActions() throws JspException {
		try {
			
			StateBeanPropertyLocator locator = new StateBeanPropertyLocator(property_);
			AbstractComponentStateBean bean = null;			
			// A bean stored in the page context under the component id is used before falling back
			// to the session-wide manager.
			bean = (AbstractComponentStateBean) pageContext.getAttribute(locator.getBeanLocator().getComponentId());
			if (bean == null){
				bean = StateBeansManager.getInstance(pageContext.getSession()).getStateBean(locator);
			}
			// String.valueOf prints a null property value as the text null; escaping makes
			// characters such as < in the value show as text rather than markup.
			pageContext.getOut().print(escapeHtml(String.valueOf(bean.getProperty(locator.getPropertyName()))));
			
		} catch (MalformedPropertyExpressionException exc){
			// Each failure is only logged, so the tag then contributes nothing for the value.
			logger_.error("Malformed property locator '"+property_+"'", exc);
		} catch (ComponentStateBeanNotFoundException exc) {
			logger_.error("StateBean not found for property '"+property_+"'", exc);
		} catch (ComponentStateBeanPropertyNotFoundException exc) {
			logger_.error("Property not found in state bean, locator was '"+property_+"'", exc);
		} catch (IOException exc) {
			logger_.error("IOException, locator was '"+property_+"'", exc);
		}
	}

	/**
	 * Replaces the five HTML-special characters, for example a<b & "c" becomes a&lt;b &amp;
	 * &#034;c&#034;. All other characters are copied unchanged.
	 */
	private static String escapeHtml(final String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&#034;"); break;
				case '\'': sb.append("&#039;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Stores the raw attribute and evaluates it with the JSTL expression evaluator against the
	 * current page context on every doStartTag.
	 */
	public static class DisplayPropertyTag_12 extends DisplayPropertyTag {
		private static final long serialVersionUID = 7015257346371533982L;
		private String propertyExpr_;

		public void setProperty(final String propertyExpr){
			propertyExpr_ = propertyExpr;		
		}
		
		protected void evaluateExpressions() throws JspException {
			super.property_ = (String) ExpressionEvaluatorManager.evaluate("property", propertyExpr_, String.class,this, pageContext);
		}
		
		@Override
		public int doStartTag() throws JspException {
			// Must run before performStartTagActions, which reads the property_ field this call
			// fills.
			evaluateExpressions();
			super.performStartTagActions();
			// The tag's body, if any, is rendered after the printed value.
			return EVAL_BODY_INCLUDE;
		}
	}
	
	/**
	 * The container hands setProperty an already-evaluated string, so it is stored as is.
	 */
	public static class DisplayPropertyTag_20 extends DisplayPropertyTag {
		private static final long serialVersionUID = 1532178212029318509L;
		
		public void setProperty(final String property){
			super.property_ = property;
		}
		
		@Override
		public int doStartTag() throws JspException {
			super.performStartTagActions();
			return EVAL_BODY_INCLUDE;
		}
		
	}
	
}
