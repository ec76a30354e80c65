/*
 * A conditional tag that is true when the request arrived over a secure channel, as reported by
 * ServletRequest.isSecure. Setting SSLCheck to false turns the test off, and the condition is then
 * true. IsSecureTag_20 takes a boolean, while IsSecureTag_12 evaluates a string expression.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.tags.ConditionalTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/*
 * IsSecureTag  - checks if request is being served over HTTP or HTTPS
 */
public abstract class IsSecureTag extends ConditionalTag {

  String SSLCheckExpr_ = "true";
  boolean SSLCheck_ = true;

  public static class IsSecureTag_20 extends IsSecureTag {

    private static final long serialVersionUID = -3034724390424841380L;

    public void setSSLCheck(boolean SSLCheck) throws JspException {
      super.SSLCheck_= SSLCheck;
    }
  }

  public static class IsSecureTag_12 extends IsSecureTag {

    private static final long serialVersionUID = 7462316569682098313L;

    public void setSSLCheck(String SSLCheck) throws JspException {
      SSLCheckExpr_ = (String)ExpressionEvaluatorManager.evaluate("SSLCheck", SSLCheck,
         String.class, this, pageContext);
      // Only the text "false", in any letter case, turns the check off. "FALSE" gives false, while
      // "no" or "0" leave the check on.
      if (SSLCheckExpr_.equalsIgnoreCase("false")) {
        SSLCheck_ = false;
      } else {
        SSLCheck_ = true;
      }
    }
  }

  protected boolean evaluateCondition() {

    // With the check off, the condition holds without looking at the request.
    if (!SSLCheck_) {
      return true;
    }

    // Get session information
    HttpServletRequest httpRequest =
                       (HttpServletRequest)pageContext.getRequest();

    return httpRequest.isSecure();
  }
}
