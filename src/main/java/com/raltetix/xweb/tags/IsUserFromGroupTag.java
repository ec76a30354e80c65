/*
 * A conditional tag that is true when the User stored as the LOGGED_USER session attribute belongs
 * to at least one of the listed groups, compared ignoring case. The groupName attribute is a
 * comma-separated list. evaluateExpressions splits it into trimmed names; IsUserFromGroupTag_12
 * first evaluates it as an expression, and IsUserFromGroupTag_20 uses the text as given.
 * evaluateCondition reads the resulting array, so the split must happen before the condition is
 * tested.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.tags.ConditionalTag;
import com.raltetix.xweb.users.User;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/*
 * IsUserFromGroupTag -  checks if logged user is from specific group.
 */
public abstract class IsUserFromGroupTag extends ConditionalTag {
  
  private static final long serialVersionUID = 1L;
  private String[] groupNames_;
  private String groupNameExpr_ = "";
  private static final Logger logger_ = Logger.getLogger(IsUserFromGroupTag.class.getName());

  public static class IsUserFromGroupTag_12 extends IsUserFromGroupTag {

    private static final long serialVersionUID = -6202621657820372738L;
    
    public void setGroupName(String val) {
      	super.groupNameExpr_ = val;
    }

    protected void evaluateExpressions() throws JspException {
      String groupNamesString = (String)ExpressionEvaluatorManager.evaluate("groupName",
                                super.groupNameExpr_, String.class, this, pageContext);
      // StringTokenizer drops empty tokens: "admin,,staff" gives two names, "admin" and "staff".
      StringTokenizer st = new StringTokenizer(groupNamesString,",");
      super.groupNames_ = new String[st.countTokens()];
        for (int i=0; i<super.groupNames_.length; i++) {     
          super.groupNames_[i] = st.nextToken().trim();
        }
    }
  }
  
  public static class IsUserFromGroupTag_20 extends IsUserFromGroupTag {

    private static final long serialVersionUID = 7334528143934984244L;
    
    public void setGroupName(String val) {
      	super.groupNameExpr_ = val;
    }

    protected void evaluateExpressions() throws JspException {
        // Same splitting as the expression variant, applied directly to the attribute text.
        StringTokenizer st = new StringTokenizer(super.groupNameExpr_, ",");
        super.groupNames_ = new String[st.countTokens()];
        for (int i=0; i<super.groupNames_.length; i++) {     
          super.groupNames_[i] = st.nextToken().trim();
        }
    }
  }

  protected boolean evaluateCondition() {
    
    User user = (User) pageContext.getSession().getAttribute("LOGGED_USER");
    boolean result = false;
    if (user != null) {      
      Iterator userGroups = user.getAssociatedGroups().iterator();
      while (userGroups.hasNext()){
        // The user's groups are cast to String, so any other element type throws
        // ClassCastException.
        String element = (String)userGroups.next();
      // Keeps scanning after a match. result is only ever set to true, so a single
      // case-insensitive match decides.
      for (int i=0;i<groupNames_.length;i++) {        
        if (groupNames_[i].equalsIgnoreCase(element)) {
          //true if there is a match
          result = true;
            }
        }
      }      
      logger_.debug("UserId = "+user+" result = "+result);
      return result;
    } else {
      logger_.debug("LOGGED_USER attribute was null");
      return false;
    }
  }

}
