/*
 * Holds whether a div component's body is shown, starting as shown; the string setter also accepts
 * "toggle" to flip the current value.
 */
package com.raltetix.webcomp.div;

import com.raltetix.webcomp.AbstractComponentStateBean;

public class DivStateBean extends AbstractComponentStateBean {
  private static final long serialVersionUID = 784015040L;
  private boolean showBody_ = true;

  public void setShowBody(String showBody) {
    // Matching ignores case, and any other value, such as "yes", hides the body.
    if (showBody.equalsIgnoreCase("toggle")) {
      showBody_ = !showBody_;
    } else if (showBody.equalsIgnoreCase("true")) {
      showBody_ = true;
    } else {
      showBody_ = false;
    }
  }

  public void setShowBody(boolean b) {
    showBody_ = b;
  }

  public boolean isShowBody() {
    return showBody_;
  }

}
