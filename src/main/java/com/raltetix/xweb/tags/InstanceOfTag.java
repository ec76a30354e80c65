/*
 * A conditional tag whose test is true when the given object's runtime class is the given type, a
 * subclass of it, or an implementation of it. InstanceOfTag_12 evaluates both attributes as
 * expressions inside the setters and resolves the type name with Class.forName. InstanceOfTag_20
 * takes the object as is and accepts the type either as a Class or as a class name.
 * evaluateCondition then reads the two shared fields.
 */
package com.raltetix.xweb.tags;

import com.raltetix.utils.tags.ConditionalTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * A conditional tag that checks whether an object is an instance of a given type.
 */
public abstract class InstanceOfTag extends ConditionalTag {
  private Object theObject_;
  private Class theClass_;
  
  public static class InstanceOfTag_12 extends InstanceOfTag {
  
    private static final long serialVersionUID = -8360451502453466760L;
    
    public void setObject(String theObject) throws JspException {
      // Evaluated inside the setter, so pageContext must already be set when the container assigns
      // attributes.
      super.theObject_ = ExpressionEvaluatorManager.evaluate("object", theObject, Object.class, this, pageContext);
    }
  
    public void setType(String theClass) throws JspException {
      String className = (String)ExpressionEvaluatorManager.evaluate("type", theClass, String.class, this, pageContext);
      
      try {
        // Resolved by Class.forName, so the evaluated name must be fully qualified, e.g.
        // java.lang.String.
        super.theClass_ = Class.forName(className);
      } catch (ClassNotFoundException exc) {
        throw new JspException("Class not found", exc);
      }
    }
  }
  
  public static class InstanceOfTag_20 extends InstanceOfTag {
  
    private static final long serialVersionUID = -5102012978584742623L;
    
    public void setObject(Object theObject) {
      super.theObject_ = theObject;
    }
  
    /**
     * A Class is stored as given. A String is resolved by name, and an unknown name leaves the
     * setter as ClassNotFoundException.
     */
    public void setType(Object theType) throws ClassNotFoundException, JspException {
      // 'type' must be a string or a class
      if (theType instanceof Class) {
        super.theClass_ = (Class)theType;          
      } else if (theType instanceof String) {
        super.theClass_ = Class.forName((String)theType);
      } else {
        if (theType == null) {
          throw new JspException("Value for attribute 'type' in tag 'isInstance' cannot be null");
        } else {
          throw new JspException("Value for attribute 'type' in tag 'isInstance' must be a String " +
                                 "or Class object (type was " + theType.getClass().getName() + "'");
        }
      }
    }
  }
  
  /**
   * Condition check.
   */
  protected boolean evaluateCondition() throws JspTagException {
    if (theObject_ == null) {
      // can't be instance of unless instance exists!
      return false;
    } else {
    
      // do the test
      return theClass_.isAssignableFrom(theObject_.getClass());
    }
  }
}
