/*
 * Renders an editable text field, wrapped in an anchor, that sets a state bean property through a
 * request. performStartTagActions reads the current value through the session's StateBeansManager,
 * obtains a set-property URL from HttpUtils and writes an a element around an input element.
 * Pressing Enter in the field rewrites the anchor's href to that URL plus the property and the
 * encoded typed value and clicks the anchor; leaving the field restores the value shown at render
 * time. The _12 subclass keeps raw attribute expressions and evaluates them in doStartTag, while
 * the _20 subclass stores setter values directly.
 */
package com.raltetix.webcomp.commands;

import com.raltetix.webcomp.StateBeanPropertyLocator;
import com.raltetix.webcomp.StateBeansManager;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.HttpUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class EditPropertyTag extends TagSupport{
	
	private static final long serialVersionUID = 5450218043L;
	private static final Logger logger_ = Logger.getLogger(EditPropertyTag.class);
	
	/**
	 * Used three ways: as the locator of the bean property, as the input's name and as the query
	 * parameter name in the generated URL.
	 */
	private String property_;
	/**
	 * Class and style may be null when the tag does not set them.
	 */
	private String htmlClass_;
	private String htmlStyle_;
	private String onSubmit_;
	
	public void performStartTagActions() throws JspException {
		
		StateBeansManager beansManager = StateBeansManager.getInstance(pageContext.getSession());
		
        //get current property value
		
		try{
			// A null property value is shown as an empty field.
			Object value = beansManager.getStateBeanProperty(new StateBeanPropertyLocator(property_));
            String postData = null;
            
            JspWriter out = pageContext.getOut();
            // The keypress handler appends '&property=value' to this URL, so it has to accept one
            // more query parameter.
            postData = HttpUtils.generateSetPropertyURL(null, (HttpServletRequest) pageContext.getRequest());
            String valueString = value!=null?value.toString():"";
            //escaped for use inside a single-quoted JS string
            String jsValueString = valueString.replace("\\", "\\\\").replace("'", "\\'");
            
            //start a tag
            HtmlPrintHelper.printOpenedHtmlStartTag("a",null,null, out);
            // The anchor is printed without an href; the keypress handler sets one just before
            // clicking it.
            HtmlPrintHelper.printClosedHtmlStartTag(out);
            
            //start input tag
            HtmlPrintHelper.printOpenedHtmlStartTag("input",htmlClass_,htmlStyle_, out);
            HtmlPrintHelper.printAttribute("type", "text", out);
            HtmlPrintHelper.printAttribute("name", property_, out);
            HtmlPrintHelper.printAttribute("value", valueString, out);
            // Key code 13 is Enter. Example: property user.name and typed text a b give href
            // postData&user.name=a%20b; returning false stops the key's default action, other keys
            // pass through.
            HtmlPrintHelper.printAttribute("onkeypress", "if(event.keyCode == 13) {" +
            		"this.parentNode.href='"+postData+"&"+property_+"=' + encodeURIComponent(this.value); " +
            		"this.parentNode.click(); " +
            		"return false;} else return true;", out);
            // Any edit not confirmed with Enter is discarded when the field loses focus.
            HtmlPrintHelper.printAttribute("onblur", "this.value = '"+jsValueString+"'", out);
            HtmlPrintHelper.printClosedHtmlEmptyTag(out);
            
            HtmlPrintHelper.printHtmlEndTag("a",out);
            
		}catch (Exception exc){
			// Any exception is logged; markup already written stays in the output, possibly
			// incomplete.
			logger_.error("Exception printing EditProperty component "+getId(),exc);
		}
	}
	
	
	
	/**
	 * Stores attribute values as expressions and evaluates them in doStartTag against the current
	 * page context.
	 */
	public static class EditPropertyTag_12 extends EditPropertyTag{
		private static final long serialVersionUID = 7548573560499340893L;
		private String propertyExpr_;
		private String htmlClassExpr_;
		private String htmlStyleExpr_;
		private String onSubmitExpr_;

		/**
		 * property is evaluated unconditionally; class and style become null when absent and
		 * onSubmit defaults to the handler text return true;.
		 */
		protected void evaluateExpressions() throws JspException {
			super.property_ = (String) ExpressionEvaluatorManager.evaluate("property", propertyExpr_, String.class,this, pageContext);
			if(htmlClassExpr_!=null){
				super.htmlClass_ = (String) ExpressionEvaluatorManager.evaluate("class", htmlClassExpr_, String.class,this, pageContext);
			}else{
				super.htmlClass_ = null;
			}
			if(htmlStyleExpr_!=null) {
				super.htmlStyle_ = (String) ExpressionEvaluatorManager.evaluate("style", htmlStyleExpr_, String.class,this, pageContext);
			}else{
				super.htmlStyle_ = null;
			}
			if(onSubmitExpr_!=null){
				super.onSubmit_ = (String) ExpressionEvaluatorManager.evaluate("onSubmit", onSubmitExpr_, String.class,this, pageContext);
			}else{
				super.onSubmit_ = "return true;";
			}
			
		}
		
		public void setProperty(final String property){
			propertyExpr_ = property;
			
		}

		public void setClass(final String htmlClass){
			htmlClassExpr_ = htmlClass;
		}
		
		public void setStyle(final String htmlStyle){
			htmlStyleExpr_ = htmlStyle;
		}

		public String getHtmlClass(){
			return super.htmlClass_;
		}
		
		public String getHtmlStyle(){
			return super.htmlStyle_;
		}		

		public void setOnSubmit(final String command){
			onSubmitExpr_ = command;
		}
		
		@Override
		public int doStartTag() throws JspException {
			// Evaluation comes first because performStartTagActions reads the fields it fills.
			evaluateExpressions();
			super.performStartTagActions();
			return EVAL_BODY_INCLUDE;
		}
	
	}
	
	/**
	 * Setter values arrive already evaluated and go straight into the shared fields.
	 */
	public static class EditPropertyTag_20 extends EditPropertyTag{
		private static final long serialVersionUID = 1495971335486445587L;

		public void setProperty(final String property){
			super.property_ = property;
		}

		public void setClass(final String htmlClass){
			super.htmlClass_ = htmlClass;
		}
		
		public void setStyle(final String htmlStyle){
			super.htmlStyle_ = htmlStyle;
		}

		public String getHtmlClass(){
			return super.htmlClass_;
		}
		
		public String getHtmlStyle(){
			return super.htmlStyle_;
		}		

		public void setOnSubmit(final String command){
			super.onSubmit_ = command;
		}
		
		@Override
		public int doStartTag() throws JspException {
			super.performStartTagActions();
			return EVAL_BODY_INCLUDE;
		}
	
	}
}
