/*
 * Signals a property locator in the wrong form; the constructors store the offending expression in
 * the id argument.
 */
package com.raltetix.webcomp.exceptions;

public class MalformedPropertyExpressionException extends Exception {

  private String propertyExpression_;

  public MalformedPropertyExpressionException( final String id ) {
    super();
    propertyExpression_ = id;
  }

  public MalformedPropertyExpressionException( final String id , final String message ) {
    super(message);
    propertyExpression_ = id;
  }

  public MalformedPropertyExpressionException( final String id , final Throwable cause ) {
    super(cause);
    propertyExpression_ = id;
  }

  public MalformedPropertyExpressionException( final String id , final String message , final Throwable cause ) {
    super(message , cause);
    propertyExpression_ = id;
  }

  /**
   * Message and cause are never shown here, so "a..b" always renders as "Property locator a..b is
   * not in the required form".
   */
  public String toString() {
    return "Property locator " + propertyExpression_ + " is not in the required form";
  }
}
