package com.raltetix.xweb.tags;

import com.raltetix.utils.tags.ConditionalTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/*
 * IsSessionFromCookieTag - checks if the Session ID was passed via a cookie
 */
public class IsSessionFromCookieTag extends ConditionalTag {

  public IsSessionFromCookieTag() {
  }

  /**
   * This tag has no attributes to evaluate.
   */
  protected void evaluateExpressions() throws JspException {}

  protected boolean evaluateCondition() {

    // Get session information
    HttpServletRequest httpRequest =
      (HttpServletRequest)pageContext.getRequest();
    // False when the session ID came from the URL or no ID was sent.
    return httpRequest.isRequestedSessionIdFromCookie();
  }
}
