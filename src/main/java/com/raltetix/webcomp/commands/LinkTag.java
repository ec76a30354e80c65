/*
 * Renders a component link as an a element once the tag body is complete. doEndTag writes the
 * start tag, then the buffered body content, then the end tag. printStartTag writes the common
 * HTML attributes kept in attributes_, then id, href from getUrl and target, and in ajax mode puts
 * the quoted URL into the onClick handler where its last placeholder stands. The nested _12 and
 * _20 subclasses each create attributes_ in their constructor and, in evaluateExpressions, pass
 * property, value, goto, ajax and placeholder settings to the superclass. Each HTML accessor
 * delegates to attributes_.
 */
package com.raltetix.webcomp.commands;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class LinkTag extends SetComponentsPropertiesTag  {

	private static final Logger logger_ = Logger.getLogger(SetComponentsPropertiesTag.class);

	/**
	 * Placeholder substitution is on unless a subclass turns it off.
	 */
	private boolean usePlaceholder_ = true;

	//Specific attributes
    private String target_;
    
    //Placeholder indicator
    public static final String PLACEHOLDER = "?";
    
    //HTML specific attributes
    private HTMLTagCommonAttributes attributes_;
    
	/**
	 * All output is written here because the buffered body is only complete at the end tag;
	 * EVAL_PAGE lets the rest of the page continue.
	 */
	@Override
	public int doEndTag(AbstractComponentStateBean compoenntState) throws JspException {
		
		JspWriter out = pageContext.getOut();
		try{
			//print a 
			printStartTag();
			
			//print body
			out.print(bodyContent.getString());
	        
	        printEndTag();
			
	        }catch (IOException exc){
	        logger_.error("Error printing html for link "+ getId(), exc);
		}
    
		return EVAL_PAGE;  
	}
	
    /*
     * Print the openning tag <a ......
     */
	protected void printStartTag(){
		JspWriter out = pageContext.getOut();
		try{
			//print a 
			String url = getUrl(); 
			HtmlPrintHelper.printOpenedHtmlStartTag("a",null, null, out);
			
			// onClick and the id are excluded here because both are written separately below.
			attributes_.printAttributes(out, " onClick ID ");
			
	        HtmlPrintHelper.printAttribute("id", getId(), out);
	        HtmlPrintHelper.printAttribute("href", url, out);
	        HtmlPrintHelper.printAttribute("target", target_, out);
			
			// Substitution only happens when ajax is enabled and usePlaceholder is true; otherwise
			// onClick is printed unchanged.
			if (isAjaxEnabled() && usePlaceholder_){
				
				if(attributes_.getOnClick() != null){
					//Insert the URL in the place holder
					StringBuffer s = new StringBuffer();
					// Only the last placeholder is replaced. Example: onClick load(?) with url
					// /p?x=1 gives load('/p?x=1'); substring(i + 1) skips exactly the
					// one-character placeholder.
					int i = attributes_.getOnClick().lastIndexOf(PLACEHOLDER);
					if (i != -1){
						s.append(attributes_.getOnClick().substring(0, i)).append("'").append(url).append("'").append(
                            attributes_.getOnClick().substring(i + 1));
					}else{
						// Without a placeholder the handler is kept as it is.
						s.append(attributes_.getOnClick());
					}
					
					// In ajax mode a null onClick means no onclick attribute is printed at all.
					HtmlPrintHelper.printAttribute("onclick", s.toString(), out);
				}
							
			}else{
				
				//Print the onclick handler unchanged
		        HtmlPrintHelper.printAttribute("onclick", attributes_.getOnClick(), out);
				
			}
	        
			HtmlPrintHelper.printClosedHtmlStartTag(out);
			
	        }catch (IOException exc){
	        logger_.error("Error printing html for link "+ getId(), exc);
		}
	}
	
	protected void printEndTag(){
		JspWriter out = pageContext.getOut();
		try{
			HtmlPrintHelper.printHtmlEndTag("a",out);
			
		}catch (IOException exc){
			logger_.error("Error printing html for link "+ getId(), exc);
		}
	}	

	/* HTML specific attributes */
	
	public  String internalGetHtmlClass(){
		return  attributes_.getHtmlClass();
	}

	/**
	 * LinkTag_20 routes its setHtmlClass, setStyle and placeholder accessors through these
	 * methods.
	 */
	public void internalSetHtmlClass(final String htmlClass){
		attributes_.setHtmlClass(htmlClass);
	}

	public String internalGetHtmlStyle(){
		return attributes_.getStyle();
	}

	public void internalSetHtmlStyle(final String htmlStyle){
		attributes_.setStyle(htmlStyle);
	}
	
	public boolean internalIsUsePlaceholder(){
		return usePlaceholder_;
	}

	public void internalSetUsePlaceholder(boolean usePlaceholder_){
		this.usePlaceholder_ = usePlaceholder_;
	}

	//Specific attributes
    public String getTarget(){
	 return target_;
    }
    
    public void setTarget(final String target){
		 target_ = target;
    }
	
	/**
	 * Keeps most attributes as expression strings and evaluates them in evaluateExpressions
	 * against the current page context.
	 */
	public static class LinkTag_12 extends LinkTag {
    	private static final long serialVersionUID = 6101916430594990149L;

    	private String usePlaceholderExpr_;
    	private String propertyNameExpr_ = null;
    	private String propertyValueExpr_ = null;
    	private String nextUrlExpr_;
    	private String ajaxExpr_;
    	
    	public LinkTag_12(){
    		super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
    	}
    	
		public String getUsePlaceholder(){
			return usePlaceholderExpr_;
		}
		
		public void setUsePlaceholder(String usePlaceholder){
			usePlaceholderExpr_ = usePlaceholder;
		}
    	
		public void setProperty(final String propertyName){
			propertyNameExpr_ = propertyName;
		}
		
		public void setValue(final String value){
			propertyValueExpr_ = value;
		}
		
		/**
		 * @param ajax expression of the ajax flag, evaluated in evaluateExpressions
		 */
		public void setAjax(final String ajax){
			ajaxExpr_ = ajax;
		}
    
		/* HTML specific attributes */
		public String getReadonly() {
			// Returns the readonly flag as text.
			return super.attributes_.getReadonly().toString();
		}

		public void setReadonly(String readonly) throws JspException {
			// Unlike the other attributes, readonly is evaluated to a Boolean at once in the
			// setter rather than stored for evaluateExpressions.
			super.attributes_.setReadonly(((Boolean) ExpressionEvaluatorManager.evaluate("readonly", readonly, Boolean.class,this, pageContext)).booleanValue());
		}
		
		/*  Evaluate the tag expressions */
		@Override
		protected void evaluateExpressions() throws Exception{
			// The superclass evaluation runs first, then the common HTML attributes, then the
			// link-specific ones.
			super.evaluateExpressions();
			
			super.attributes_.evaluateExpressions(this, pageContext);
	
			// Without a goto attribute the link target is the current page URL.
			if(nextUrlExpr_!=null){
				super.setGoto((String) ExpressionEvaluatorManager.evaluate("goto", nextUrlExpr_, String.class,this, pageContext));
			}else{
				super.setGoto(HttpUtils.getPageUrl((HttpServletRequest)pageContext.getRequest()));
			}
			
			// A property is set only when both the name and the value expressions were given.
			if (propertyNameExpr_ != null && propertyValueExpr_ != null){
				String propName = (String)ExpressionEvaluatorManager.evaluate("property", propertyNameExpr_, String.class, this, pageContext);
				String propVal = (String)ExpressionEvaluatorManager.evaluate("value", propertyValueExpr_, String.class, this, pageContext);
				super.setProperty(propName, propVal);
			} 
			
			if(ajaxExpr_!=null){
				// A Boolean result is used directly; any other result is parsed from its text, so
				// TRUE or true give true and anything else gives false.
				Object temp = ExpressionEvaluatorManager.evaluate("ajax", ajaxExpr_, Object.class,this, pageContext);
				if (temp instanceof Boolean)
					super.setAjax((Boolean)temp);
				else
					super.setAjax(Boolean.valueOf(temp.toString()));
			}

			// Same conversion as ajax, applied to the placeholder flag.
			if(usePlaceholderExpr_!=null){
				Object temp = ExpressionEvaluatorManager.evaluate("usePlaceholder", usePlaceholderExpr_, Object.class,this, pageContext);
				if (temp instanceof Boolean)
					internalSetUsePlaceholder((Boolean)temp);
				else
					internalSetUsePlaceholder(Boolean.valueOf(temp.toString()));
			}
			
		}
		
	    /**
	     * Overridden to keep the raw expression; evaluateExpressions later passes the evaluated
	     * URL to the superclass setGoto.
	     */
	    @Override
	    public void setGoto(final String nextUrlExpr){
			nextUrlExpr_ = nextUrlExpr;
	    }
    }	
    
	/**
	 * Attribute values arrive already evaluated and are passed on without further evaluation.
	 */
	public static class LinkTag_20 extends LinkTag {
    	private static final long serialVersionUID = -4424957268620444014L;

    	private String propertyName_;
    	private String propertyValue_;

    	public LinkTag_20(){
    		super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
    	}

		public Boolean getUsePlaceholder(){
			return internalIsUsePlaceholder();
		}
		
		public void setUsePlaceholder(Boolean usePlaceholder){
			internalSetUsePlaceholder(usePlaceholder);
		}

		/**
		 * These overrides send the HTML class and style through the internal accessors into
		 * attributes_.
		 */
		@Override
		public void setHtmlClass(final String htmlClass){
			internalSetHtmlClass(htmlClass);
		}
	
		@Override
		public void setStyle(final String htmlStyle){
			internalSetHtmlStyle(htmlStyle);
		}

		@Override
		public String getHtmlClass(){
			return internalGetHtmlClass();
		}
		
		public String getHtmlStyle(){
			return internalGetHtmlStyle();
		}	

		public void setProperty(final String propertyName){
			propertyName_ = propertyName;
		}
		
		public void setValue(final String value){
			propertyValue_ = value;
		}
    
		/* HTML specific attributes */
		public Boolean getReadonly() {
			return super.attributes_.getReadonly();
		}

		public void setReadonly(Boolean readonly) {
			super.attributes_.setReadonly(readonly);
		}
		
		/*  Evaluate the tag expressions */
		@Override
		protected void evaluateExpressions() throws Exception{
			super.evaluateExpressions();
			
			super.attributes_.evaluateExpressions(this, pageContext);
	
			// Only the name is required; a missing value is passed on as null.
			if (propertyName_ != null){
				super.setProperty(propertyName_, propertyValue_);
			} 
			
		}
		
    } 
    
	/* HTML specific attributes */

	public String getAccessKey(){
		// This getter and each accessor after it forward to the same method of attributes_.
		return attributes_.getAccessKey();
	}
	
	public String getAlign(){
		return attributes_.getAlign();
	}

	public String getAlt(){
		return attributes_.getAlt();
	}
	
	public String getHtmlClass(){
		return attributes_.getHtmlClass();
	}
	
	public String getHtmlID(){
		return attributes_.getHtmlID();
	}

	public String getOnBlur(){
		return attributes_.getOnBlur();
	}
	
	public String getOnChange(){
		return attributes_.getOnChange();
	}
	
	public String getOnClick(){
		return attributes_.getOnClick();
	}
	
	public String getOnFocus(){
		return attributes_.getOnFocus();
	}
	
	public String getOnKeyDown(){
		return attributes_.getOnKeyDown();
	}
	
	public String getOnKeyPressed(){
		return attributes_.getOnKeyPressed();
	}
	
	public String getOnKeyUp(){
		return attributes_.getOnKeyUp();
	}
	
	public String getOnMouseOut(){
		return attributes_.getOnMouseOut();
	}
	
	public String getOnMouseOver(){
		return attributes_.getOnMouseOver();
	}
	
	public String getOnSelect(){
		return attributes_.getOnSelect();
	}
	
	public String getRel(){
		return attributes_.getRel();
	}
	
	public String getStyle(){
		return attributes_.getStyle();
	}
	
	public String getTitle(){
		return attributes_.getTitle();
	}
	
	public void setAccessKey(final String accessKey){
		attributes_.setAccessKey(accessKey);
	}

	public void setAlign(final String align_){
		attributes_.setAlign(align_);
	}

	public void setAlt(final String alt){
		attributes_.setAlt(alt);
	}
	
	public void setHtmlClass(final String htmlClass){
		attributes_.setHtmlClass(htmlClass);
	}
	
	public void setHtmlID(final String htmlID_){
		attributes_.setHtmlID(htmlID_);
	}

	public void setOnBlur(final String onBlur_){
		attributes_.setOnBlur(onBlur_);
	}
	
	public void setOnChange(final String onChange){
		attributes_.setOnChange(onChange);
	}
	
	public void setOnClick(final String onClick_){
		attributes_.setOnClick(onClick_);
	}
	
	public void setOnFocus(final String onFocus_){
		attributes_.setOnFocus(onFocus_);
	}
	
	public void setOnKeyDown(final String onKeyDown){
		attributes_.setOnKeyDown(onKeyDown);
	}
	
	public void setOnKeyPressed(final String onKeyPressed){
		attributes_.setOnKeyPressed(onKeyPressed);
	}
	
	public void setOnKeyUp(final String onKeyUp){
		attributes_.setOnKeyUp(onKeyUp);
	}
	
	public void setOnMouseOut(final String onMouseOut_){
		attributes_.setOnMouseOut(onMouseOut_);
	}
	
	public void setOnMouseOver(final String onMouseOver_){
		attributes_.setOnMouseOver(onMouseOver_);
	}
	
	public void setOnSelect(final String onSelect){
		attributes_.setOnSelect(onSelect);
	}
	
	public void setRel(final String rel){
		attributes_.setRel(rel);
	}
	
	public void setStyle(final String htmlStyle){
		attributes_.setStyle(htmlStyle);
	}
	
	public void setTitle(final String title){
		attributes_.setTitle(title);
	}	
	
}
