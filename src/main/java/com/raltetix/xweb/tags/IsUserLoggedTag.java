/*
 * A conditional tag that is true only when the session's LOGGED_USER attribute is a LoggedUser.
 * Any other kind of User, or a missing attribute, gives false.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.tags.ConditionalTag;
import com.raltetix.xweb.users.LoggedUser;
import com.raltetix.xweb.users.User;

import javax.servlet.jsp.JspException;

/*
 * IsUserLoggedTag - checks if user is logged for specific page.
 */
public class IsUserLoggedTag extends ConditionalTag {

  private static final long serialVersionUID = 152123148045L;

  public IsUserLoggedTag() {
  }

  protected void evaluateExpressions() throws JspException {}

  protected boolean evaluateCondition() {

    User user = (User) pageContext.getSession().getAttribute("LOGGED_USER");
    if (user != null) {
      // A User of a type other than LoggedUser counts as not logged in.
      if (user instanceof LoggedUser) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
}
