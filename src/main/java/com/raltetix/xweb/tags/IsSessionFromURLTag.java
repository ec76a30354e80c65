package com.raltetix.xweb.tags;

import com.raltetix.utils.tags.ConditionalTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/*
 * IsSessionFromURLTag checks to see if it the Session ID was passed
 * via the URL
 */
public class IsSessionFromURLTag extends ConditionalTag {

  public IsSessionFromURLTag() {
  }

  /**
   * This tag has no attributes to evaluate.
   */
  protected void evaluateExpressions() throws JspException {}

  protected boolean evaluateCondition() {

    // Get session information
    HttpServletRequest httpRequest =
                       (HttpServletRequest)pageContext.getRequest();

    // False when the session ID came in a cookie or no ID was sent.
    return httpRequest.isRequestedSessionIdFromURL();
  }
}
