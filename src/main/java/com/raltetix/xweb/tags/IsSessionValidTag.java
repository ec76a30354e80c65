/*
 * A conditional tag that is true only when the requested session ID is valid and the session holds
 * a LOGGED_USER attribute. In every other case it sends a redirect and returns false. An invalid
 * ID redirects to the error page with an errMsg parameter. A valid session with no logged user
 * redirects to the redirect page, which defaults to /welcome. IsSessionValidTag_12 evaluates the
 * error page as an expression in evaluateExpressions, while IsSessionValidTag_20 stores it as
 * given.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.UrlHelper;
import com.raltetix.utils.tags.ConditionalTag;
import com.raltetix.webcomp.utils.HttpUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/*
 * IsSessionValidTag - redirects to a page when the Session has expired
 */
public abstract class IsSessionValidTag extends ConditionalTag {
  
  private String errPage_ = "";

  private static String defaultDirectAccessPage_ = "/welcome";
  private String redirectPage_ = "";
  private boolean isValid_= false;
  int returnValue_;

  private static final Logger logger_ = Logger.getLogger(IsSessionValidTag.class.getName());

  public static class IsSessionValidTag_12 extends IsSessionValidTag {
    
    private static final long serialVersionUID = 7676107226926162889L;
    private String errPageExpr_ = "";
    
    public final void setErrorPage(String errPage) {
      errPageExpr_ = errPage;
    }
    
    protected void evaluateExpressions() throws JspException {
      super.errPage_ = (String)ExpressionEvaluatorManager.evaluate("errPage",
         errPageExpr_, String.class, this, pageContext);
    }
  }
  
  public static class IsSessionValidTag_20 extends IsSessionValidTag {
    
    private static final long serialVersionUID = 741694182127722973L;
    
    public final void setErrorPage(String errPage) {
      super.errPage_ = errPage;
    }
    
    protected void evaluateExpressions() throws JspException {};
    
  }
  
  public final void setRedirectPage(String page) {
    redirectPage_ = page;
  }

  protected boolean  evaluateCondition() {
    
    // An empty redirect page is replaced by the default in the field itself, so later uses of this
    // tag instance keep /welcome.
    if (redirectPage_.equals("")) {
      redirectPage_ = defaultDirectAccessPage_;
    }

    // Get session information
    HttpServletRequest request =
                       (HttpServletRequest)pageContext.getRequest();
    HttpServletResponse response =
                       (HttpServletResponse)pageContext.getResponse();
    try {
      // False for both a missing and an expired session ID. After the redirect, that branch falls
      // through to the final return false.
      isValid_ = request.isRequestedSessionIdValid();
      if (!isValid_) {
        UrlHelper urlhelper = new UrlHelper(HttpUtils.addContextPath(errPage_, request));                
        urlhelper.appendParam("errMsg","Session is expired. PLease log in again.");
        // encodeRedirectURL may add the session ID to the URL when the session is not tracked by
        // cookie.
        response.sendRedirect(response.encodeRedirectURL(urlhelper.getUrl()));
      } else {
        if (request.getSession().getAttribute("LOGGED_USER") == null) {
          //Redirect a user who is not logged in to the page.
          logger_.debug("Redirect to: " + redirectPage_);
          UrlHelper urlhelper = new UrlHelper(HttpUtils.addContextPath(redirectPage_, request));
          response.sendRedirect(response.encodeRedirectURL(urlhelper.getUrl()));
          return false;        
        } else {
          return true;
        }
      }
    } catch (IOException ioe) {
      // A failed redirect is logged, and the condition is then false.
      logger_.error("Error evaluating condition", ioe);
    }
    return false;
  }  
}
