/*
 * Caches the rendered body of a JSP tag in a session-bound cache, addressed by a name and a key.
 * doStartTag evaluates the name and key expressions, finds the CacheManager stored under
 * "CACHE_MGR" in any page scope and, on a hit, writes the cached string and skips the body. On a
 * miss the body is buffered, and doAfterBody stores its trimmed text in the cache and writes it to
 * the enclosing writer. doStartTag must run first because it sets name_, key_ and cmgr_, which
 * doAfterBody reads.
 */
package com.raltetix.xweb.tags;

import com.raltetix.xweb.cachemgr.CacheManager;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class SessionCacheTag
    extends BodyTagSupport {
    
    private String name_ = "";
    private String key_ = "";

    //needed to implement rtexprvalue
    
    private String nameExpr_ = "";
    private String keyExpr_ = "";
    
    CacheManager cmgr_ = null;
    
    /**
     * The Logger instance <b>logger_</b>.
     */
    private static final Logger logger_ = Logger.getLogger(SessionCacheTag.class.getName());
    
    public SessionCacheTag() {
    }

    public int doStartTag() throws JspException {

        String bodyCached = null;
        
        evaluateExpressions();
        cmgr_ = (CacheManager)pageContext.findAttribute("CACHE_MGR");
        // A miss comes back as null; a value stored under this name and key must be a String for
        // the cast to succeed.
        bodyCached  = (String) cmgr_.getCachedObject(name_,key_,pageContext.getSession());
            if (bodyCached != null) {
                try {
                    pageContext.getOut().write(bodyCached);
                    return SKIP_BODY;
                } catch (IOException ioe) {
                    logger_.warn(ioe.getMessage());
                    // If the cached text cannot be written, the body is rendered again, so it is
                    // cached anew.
                    return EVAL_BODY_BUFFERED;
                }
            }
           return EVAL_BODY_BUFFERED;
	 }

	 public int doAfterBody() throws JspException {
	     //get the body's content
            JspWriter out = null;
           
            String body = "";
            
            try {
                out = this.getPreviousOut();
                    if(bodyContent != null){
                        if(bodyContent.getString() != null){
                            // The body is trimmed before caching, so cached and freshly rendered
                            // output match.
                            body = bodyContent.getString().trim();
                        }
                    }
                    else{
                        body = "";
                    }
	            // Caching comes before writing, so if addtoCache throws, the exception is only
	            // logged and the body is not written.
	            cmgr_.addtoCache(name_,key_,body,pageContext.getSession());
	            out.write(body);
	        }catch(Exception e) {
	           logger_.error("",e);
	        }

         // SKIP_BODY makes the body run once per tag use.
         return(SKIP_BODY);
	}

    public int doEndTag() throws JspException {
	    return EVAL_PAGE;
	}

    public void setName(String nameExpr) {
        nameExpr_ = nameExpr;
    }
    
    public void setKey(String keyExpr) {
        keyExpr_ = keyExpr;
    }
    
    /**
     * Evaluates the name and key expressions.
     * @throws JspException
     */
    private void evaluateExpressions() throws JspException {
                
        // Evaluated on every start, so name_ and key_ follow the current request.
        name_ = (String)ExpressionEvaluatorManager.evaluate("name", nameExpr_, java.lang.String.class, this, pageContext);
        key_  = (String)ExpressionEvaluatorManager.evaluate("key", keyExpr_, java.lang.String.class, this, pageContext);
           
	}
    
}
