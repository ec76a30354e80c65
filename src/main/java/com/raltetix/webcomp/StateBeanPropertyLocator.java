/*
 * Pairs a bean locator with the name of one property on that bean. The string constructor treats
 * the text after the last dot as the property name and everything before it as the dotted bean
 * path.
 */
package com.raltetix.webcomp;

import com.raltetix.webcomp.exceptions.MalformedPropertyExpressionException;

public class StateBeanPropertyLocator {

    private StateBeanLocator beanLocator_;
    private String propertyName_;

    /**
     * Here the bean path and property name come in separately, so the property name is not split
     * on dots.
     */
    public StateBeanPropertyLocator(String componentPath, String propertyName) {
        beanLocator_ = new StateBeanLocator(componentPath);
        propertyName_ = propertyName;
    }

    public StateBeanPropertyLocator(String propertyLocatorExpr) throws MalformedPropertyExpressionException {
        int dotPosition = propertyLocatorExpr.indexOf(".");
        
        // Text with no dot at all cannot name both a bean and a property, so it is rejected.
        if (dotPosition == -1) {
            throw new MalformedPropertyExpressionException(propertyLocatorExpr);
        }
        
        // For "login.user.value" the bean path is "login.user" and the property is "value"; with a
        // leading dot, as in ".value", the bean path is the empty string.
        beanLocator_ = new StateBeanLocator(propertyLocatorExpr.substring(0, propertyLocatorExpr.lastIndexOf(".")));
        propertyName_ = propertyLocatorExpr.substring(propertyLocatorExpr.lastIndexOf(".") + 1);
    }

    public String getPropertyName() {
        return propertyName_;
    }

    public void setPropertyName(String propertyName) {
        propertyName_ = propertyName;
    }

    public StateBeanLocator getBeanLocator() {
        return beanLocator_;
    }

    public void setBeanLocator(StateBeanLocator beanLocator) {
        beanLocator_ = beanLocator;
    }

    public void setBeanLocator(String beanPath) {
        beanLocator_ = new StateBeanLocator(beanPath);
    }

    public String toString() {
        return beanLocator_ + " --> " + propertyName_;
    }
}
