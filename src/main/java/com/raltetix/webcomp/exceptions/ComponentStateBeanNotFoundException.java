/*
 * Signals that no state bean exists for a component id; every constructor stores that id beside
 * the usual message and cause.
 */
package com.raltetix.webcomp.exceptions;

public class ComponentStateBeanNotFoundException extends Exception {

  private String beanId_;

  public ComponentStateBeanNotFoundException( final String id ) {
    super();
    beanId_ = id;
  }

  public ComponentStateBeanNotFoundException( final String id , final String message ) {
    super(message);
    beanId_ = id;
  }

  public ComponentStateBeanNotFoundException( final String id , final Throwable cause ) {
    super(cause);
    beanId_ = id;
  }

  public ComponentStateBeanNotFoundException( final String id , final String message , final Throwable cause ) {
    super(message , cause);
    beanId_ = id;
  }

  /**
   * When a message is present, the standard class-name-and-message form is used; otherwise the
   * text comes from the id, so "menu" gives "StateBean for component menu was not found".
   */
  public String toString() {
    if (getMessage() != null) {
      return super.toString();
    }
    return "StateBean for component " + beanId_ + " was not found";
  }
}
