/*
 * Signals that a named property is missing on a component's state bean; every constructor records
 * both the component id and the property name, along with any message or cause.
 */
package com.raltetix.webcomp.exceptions;

public class ComponentStateBeanPropertyNotFoundException extends Exception {
  private String beanId_;

  private String propertyName_;

  public ComponentStateBeanPropertyNotFoundException( final String id , final String propertyName ) {
    super();
    beanId_ = id;
    propertyName_ = propertyName;
  }

  public ComponentStateBeanPropertyNotFoundException( final String id , final String propertyName , final String message ) {
    super(message);
    beanId_ = id;
    propertyName_ = propertyName;
  }

  public ComponentStateBeanPropertyNotFoundException( final String id , final String propertyName , final Throwable cause ) {
    super(cause);
    beanId_ = id;
    propertyName_ = propertyName;
  }

  public ComponentStateBeanPropertyNotFoundException( final String id , final String propertyName , final String message ,
      final Throwable cause ) {
    super(message , cause);
    beanId_ = id;
    propertyName_ = propertyName;
  }

  /**
   * A non-null cause also gives the standard form, because Throwable copies the cause's text into
   * the message. Only without either is the fallback built, so id "grid" and property "rows" give
   * "Property 'rows' for component 'grid' was not found".
   */
  public String toString() {
    if (getMessage() != null) {
      return super.toString();
    }
    return "Property \'" + propertyName_ + "\'" + " for component '" + beanId_ + "' was not found";
  }
}
