/*
 * JSP tag handlers that turn tag attributes into one FieldConditionDatasetFilter and hand it to
 * the nearest enclosing DatasetFilterTag when the tag starts. The abstract base keeps the
 * attribute values in protected fields and builds the condition in doStartTag. The _12 subclass
 * evaluates each attribute string as an expression as soon as its setter runs, while the _20
 * subclass stores values as given. The operator-specific tags fix the operator before delegating
 * to doStartTag.
 */
package com.raltetix.webcomp.dataset.filter;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class DatasetFilterConditionTag extends TagSupport {


    private static final long serialVersionUID = 1L;
    private static final Logger logger_ = Logger.getLogger(DatasetFilterConditionTag.class);
    
    protected String fieldName_;
    protected String operator_;
    protected Object value_;
    protected boolean notModeOn_;
    protected boolean caseInsensitive_;
    /**
     * Starts true, so a condition treats an empty string value as absent unless the tag turns this
     * off.
     */
    protected boolean emptyAsNull_ = true;
    
    public int doStartTag() throws JspException {
        FieldConditionDatasetFilter cond  = new FieldConditionDatasetFilter(fieldName_, 
                operator_, value_);
        cond.setNotModeOn(notModeOn_);
        cond.setEmptyAsNull(emptyAsNull_);
        cond.setCaseInsensitive(caseInsensitive_);
        // Only the nearest DatasetFilterTag ancestor receives the condition, so nested filter tags
        // each collect their own direct conditions.
        DatasetFilterTag parentTag = (DatasetFilterTag)findAncestorWithClass(this,
                DatasetFilterTag.class);
        if (parentTag == null) {
            // Without an enclosing filter tag, the condition is logged and dropped, and page
            // processing continues.
            logger_.error("DatasetFilterConditionTag can only be used inside a DatasetFilterTag");
        } else {
            try {
                // Fails with ComponentStateBeanNotFoundException when the parent's state bean
                // can't be found; the error is logged, not rethrown.
                parentTag.addFilterCondition(cond);
            } catch (ComponentStateBeanNotFoundException exc) {
                logger_.error("Error adding filter" , exc);
            }
        }
        return EVAL_PAGE;
    }

    public static class DatasetFilterConditionTag_12 extends DatasetFilterConditionTag {
        
        private static final long serialVersionUID = 1L;

        public void setFieldName(String fieldName) throws JspException {
            // Evaluated at set time against pageContext, so the page context must already be set
            // when this setter runs.
            super.fieldName_ = (String) ExpressionEvaluatorManager.evaluate("fieldName", fieldName, String.class,
                    this, pageContext);
        }
        
        public void setOperator(String operator) throws JspException {
            super.operator_ = (String) ExpressionEvaluatorManager.evaluate("operator", operator, String.class,
                    this, pageContext);
        }
        
        public void setValue(String value) throws JspException {
            // Evaluated as Object, so a non-string value keeps its own type for comparisons; an
            // empty string is passed on unchanged and left to emptyAsNull.
            super.value_ = ExpressionEvaluatorManager.evaluate("value", value, Object.class,
                    this, pageContext);
        }
        
        public void setNotMode(String notMode) throws JspException {
            // A missing attribute resets the flag to false, the same default the base field has.
            if (notMode != null) {
                super.notModeOn_ = ((Boolean) ExpressionEvaluatorManager.evaluate("notMode", notMode, Boolean.class,
                        this, pageContext)).booleanValue();
            } else {
                super.notModeOn_ = false;
            }
        }

        public void setCaseInsensitive(String caseInsensitive) throws JspException {
            if (caseInsensitive != null) {
                super.caseInsensitive_ = ((Boolean) ExpressionEvaluatorManager.evaluate("caseInsensitive", caseInsensitive, Boolean.class,
                        this, pageContext)).booleanValue();
            } else {
                super.caseInsensitive_ = false;
            }
        }

        public void setEmptyAsNull(String emptyAsNull) throws JspException {
            if (emptyAsNull != null) {
                super.emptyAsNull_ = ((Boolean) ExpressionEvaluatorManager.evaluate("emptyAsNull", emptyAsNull, Boolean.class,
                        this, pageContext)).booleanValue();
            } else {
                // A missing attribute restores the default of true.
                super.emptyAsNull_ = true;
            }
        }
      }
    
    public static class DatasetFilterConditionTag_20 extends DatasetFilterConditionTag {

        private static final long serialVersionUID = 1L;

        public String getFieldName() {
            return fieldName_;
        }
        public void setFieldName(String fieldName) {
            fieldName_ = fieldName;
        }

        public String getOperator() {
            return operator_;
        }
        public void setOperator(String operator) {
            operator_ = operator;
        }

        public Object getValue() {
            return value_;
        }
        public void setValue(Object value) {
            // An empty string becomes null, which disables the condition whatever emptyAsNull
            // says; for example, value="" yields a condition with an empty filter string that
            // accepts every row.
            if ("".equals(value)){
                value_ = null;
            } else {
                value_ = value;
            }
        }

        public boolean getNotMode() {
            return notModeOn_;
        }
        public void setNotMode(boolean notMode) {
            notModeOn_ = notMode;
        }

        public boolean getCaseInsensitive() {
            return caseInsensitive_;
        }
        
        public void setCaseInsensitive(boolean caseInsensitive) {
            caseInsensitive_ = caseInsensitive;
        }
        
        public boolean getEmptyAsNull() {
            return emptyAsNull_;
        }
        public void setEmptyAsNull(boolean emptyAsNull) {
            emptyAsNull_ = emptyAsNull;
        }
    }
}
