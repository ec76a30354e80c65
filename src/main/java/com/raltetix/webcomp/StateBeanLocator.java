/*
 * Splits a dotted expression into the path segments that address a state bean, with the last
 * segment taken as the bean's own id.
 */
package com.raltetix.webcomp;

import org.apache.commons.lang.ArrayUtils;

public class StateBeanLocator {

    private String[] componentPath_;

    public StateBeanLocator() {
    }

    public StateBeanLocator(String beanLocatorExpr) {
        // For example, "form.panel.field" becomes [form, panel, field]; trailing empty segments
        // are dropped by split, so "form.panel." gives [form, panel].
        componentPath_ = beanLocatorExpr.split("\\.");
    }

    public String getComponentId() {
        // With the no-argument constructor the path stays null, so this throws until
        // setComponentPath has been called.
        return componentPath_[componentPath_.length - 1];
    }

    public String[] getComponentPath() {
        return componentPath_;
    }

    public void setComponentPath(String[] componentPath) {
        componentPath_ = componentPath;
    }

    public String toString() {
        return ArrayUtils.toString(componentPath_);
    }
}
