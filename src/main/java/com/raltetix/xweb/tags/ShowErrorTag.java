package com.raltetix.xweb.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * <p>Title: ShowErrorTag</p>
 * <p>Description: tag that shows an error description together with its error code.
 * The user can insert the error description in the body of this tag and refer to it 
 * using the 'errMsg' variable or can omit the body and show the error description directly.</p>
 * <p>The <code>ShowErrorTag</code> can be declared using two DTDs: template12.dtd and template20.dtd.
 * <br/>Template 1.2:
 * <pre><code>
  	&lt;taglib&gt;
  		&lt;tag&gt;
    		&lt;name&gt;showErrorTag&lt;/name&gt;
    		&lt;tagclass&gt;com.raltetix.xweb.tags.ShowErrorTag$ShowErrorTag_12&lt;/tagclass&gt;
    		&lt;teiclass /&gt;
    		&lt;bodycontent&gt;JSP&lt;/bodycontent&gt;
    		&lt;info&gt;Shows an error message description&lt;/info&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;errorCode&lt;/name&gt;
      			&lt;rtexprvalue&gt;true&lt;/rtexprvalue&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;true&lt;/required&gt;
    		&lt;/attribute&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;errorMsg&lt;/name&gt;
      			&lt;rtexprvalue&gt;true&lt;/rtexprvalue&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;true&lt;/required&gt;
    		&lt;/attribute&gt;
    	&lt;/tag&gt;
	&lt;/taglib&gt;
 * </code></pre><br/>Template 2.0:<br/>
 * <pre><code>
  	&lt;taglib&gt;
  		&lt;tag&gt;
    		&lt;name&gt;showErrorTag&lt;/name&gt;
    		&lt;tagclass&gt;com.raltetix.xweb.tags.ShowErrorTag$ShowErrorTag_20&lt;/tagclass&gt;
    		&lt;teiclass /&gt;
    		&lt;bodycontent&gt;JSP&lt;/bodycontent&gt;
    		&lt;info&gt;Shows an error message description&lt;/info&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;errorCode&lt;/name&gt;
      			&lt;evaluator&gt;JspAttribute&lt;/evaluator&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;true&lt;/required&gt;
    		&lt;/attribute&gt;
    		&lt;attribute&gt;
      			&lt;name&gt;errorMsg&lt;/name&gt;
      			&lt;evaluator&gt;JspAttribute&lt;/evaluator&gt;
      			&lt;type&gt;java.lang.String&lt;/type&gt;
      			&lt;required&gt;true&lt;/required&gt;
    		&lt;/attribute&gt;
    	&lt;/tag&gt;
	&lt;/taglib&gt;
   </code></pre>
   </p>
 *
 */
public abstract class ShowErrorTag 
	extends BodyTagSupport
{	
	//String vars
	private String errCode_;
	private String errMsg_;
	/**
	 * Set in doAfterBody and cleared by doEndTag, so each use starts without a body. It decides
	 * whether doEndTag writes the message itself.
	 */
	private boolean hasBody_ = false;
	
	/**
	 * The Logger instance <b>logger_</b>.
	 */
	private static final Logger logger_ = Logger.getLogger(ShowErrorTag.class.getName());

	/**
	 * Runs only when the body was evaluated. The page variables are removed so they do not remain
	 * visible after the tag.
	 */
	public int doAfterBody() throws JspException
	{
		hasBody_ = true;
		pageContext.removeAttribute("errorCode");
		pageContext.removeAttribute("errMsg");
		return (EVAL_PAGE);
	}
	
	public int doEndTag() throws JspException {
		
		// Without a body the code is appended to the message; for example "Not found" with code
		// "404" gives "Not found (Error code :404)". errCode_ must be non-null here.
		if(!hasBody_) {
			try {
			if(!errCode_.equals(""))
				errMsg_ += " (Error code :"+errCode_+")";
			pageContext.getOut().write(errMsg_);
			}
			catch(Exception ex) {
					logger_.error("Cannot write on the pagecontext",ex);
			}
		}
		hasBody_ = false;
		return EVAL_PAGE;
	}
	
	public static class ShowErrorTag_12 extends ShowErrorTag {
	    
        private static final long serialVersionUID = 6916608306205557380L;
        //String vars
		private String errcodeExpr_ = "";
		private String errmsgExpr_ = "";
	
		public void setErrorCode(String errcode) { errcodeExpr_ = errcode; }
		public void setErrorMsg(String errmsg) { 
			errmsgExpr_=errmsg; 
		}

		private void evaluateExpressions() throws JspException {
			
			super.errCode_ = (String)ExpressionEvaluatorManager.evaluate("errorCode", errcodeExpr_, java.lang.String.class, this, pageContext);
			super.errMsg_ = (String)ExpressionEvaluatorManager.evaluate("errorMsg", errmsgExpr_, java.lang.String.class, this, pageContext);
			
		}
		
		public int doStartTag() throws JspException
		{
			evaluateExpressions();
			// Exposes the values in page scope so the body can refer to errorCode and errMsg.
			pageContext.setAttribute("errorCode",super.errCode_);
			pageContext.setAttribute("errMsg",super.errMsg_);
			
			// The body is evaluated only if the message or the code is non-empty.
			if( (super.errMsg_ != null && !super.errMsg_.equals("")) || (super.errCode_ != null && !super.errCode_.equals("")) )
				return (EVAL_BODY_INCLUDE);
			else 
				return (SKIP_BODY);
		}
	}
		
	public static class ShowErrorTag_20 extends ShowErrorTag {

	    private static final long serialVersionUID = 1162633112241916446L;
        
		//String vars
		public void setErrorCode(String errcode) { super.errCode_ = errcode; }
		public void setErrorMsg(String errmsg) { super.errMsg_=errmsg; }
		
		public int doStartTag() throws JspException
		{
			// The container has already called the setters, so no evaluation is needed before
			// exposing the values.
			pageContext.setAttribute("errorCode",super.errCode_);
			pageContext.setAttribute("errMsg",super.errMsg_);
			if( (super.errMsg_ != null && !super.errMsg_.equals("")) || (super.errCode_ != null && !super.errCode_.equals("")) )
				return (EVAL_BODY_INCLUDE);
			else 
				return (SKIP_BODY);
		}
	}	
}
