/*
 * Renders one HTML radio input and records it in a form component state. At start, the handler
 * reuses a ComboBoxStateBean found in the page context under its id, or builds a new one. It then
 * turns its bound object into the string the input submits and registers that string as an offered
 * option. When the button is marked checked and the state holds no values yet, it stores that
 * string as the selected value. The input is marked checked when the state's first value equals
 * that string. Of two nested subclasses, one receives raw expression strings and evaluates them in
 * evaluateExpressions, while the other receives typed values through its setters.
 */
package com.raltetix.webcomp.combobox;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.commands.form.AbstractInputTag;
import com.raltetix.webcomp.commands.form.ValidationException;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.ObjectUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * JSP Component which prints a html RadioButton element. 
 * <br>
 * 
 * Here is an example of usage of this component:
 * <code>
 * &lt;comp:radioButton formName="simpleForm" value="1" propertyName="integerType1"  
 *              disabled="true"  &gt;
 *       
 *   &lt;/comp:radioButton
 * </code>
 * It also supports the <code>checked</code> attribute to mark a radio button as 
 * selected.
 */
public class RadioButtonTag extends AbstractInputTag
{
    private static final long serialVersionUID = 54320461132L;
    
    private static final Logger logger_ = 
        Logger.getLogger(RadioButtonTag.class);
    
    /**
     * String written as the input's value and compared with the state's first value; doStartTag
     * derives it from objValue_, and evaluateExpressions in both subclasses resets it to null.
     */
    private String value_;
    
    /**
     * Bound value before conversion, of any type; it is serialized into a string when the state is
     * serializable, otherwise turned into one with toString.
     */
    private Object objValue_;
    
    /**
     * Asks for this button to be the initial selection; it only takes effect while the state has
     * no values.
     */
    private boolean checked_;
    
    /**
     * If this radiofield value is a serializable one
     */
    private boolean serializable_ = false;
    
    /**
     * Common HTML attributes; assigned only in the nested subclass constructors, each of which
     * picks the holder type matching its setters.
     */
    private HTMLTagCommonAttributes attributes_;
    
    
    /** {@inheritDoc} */
    public AbstractComponentStateBean initializeState() throws JspException
    {
        // A state bean found under the tag id is returned as it is, so its disabled, serializable
        // and required settings and any values it already holds win over this tag's attributes.
        Object state = pageContext.getAttribute(getId());
        if (state == null || !(state instanceof ComboBoxStateBean))
        {
            // Unlike the combo box, which starts as not required, the required flag is given here
            // at construction.
            state = new ComboBoxStateBean(isRequired());
            ((ComboBoxStateBean) state).setDisabled(isComponentDisabled());
            ((ComboBoxStateBean) state).setSerializable(serializable_);
        }
        return (ComboBoxStateBean) state;
    }
    
    /** {@inheritDoc} */
    public int doStartTag(AbstractComponentStateBean compState) throws JspException
    {
        JspWriter out = pageContext.getOut();
        // The cast relies on initializeState, which only ever returns a ComboBoxStateBean.
        ComboBoxStateBean state = (ComboBoxStateBean) compState;
        try
        {   
            
            // value_ is rebuilt from objValue_ on every start tag. Without a value the button
            // sends "on", as a browser does for a button with no value.
            if (state.isSerializable())
            {
                value_ = ObjectUtils.serializeObject(objValue_);
            }
            else
            {
                value_ = objValue_ == null ? "on" : objValue_.toString();
            }
            // The value is offered to the state before setValue below, matching the combo box,
            // where a serializable state takes only values it offered.
            state.addOption(value_);
            
            //Set the value to state in case the checked was set as true
            if (checked_ && state.getValues() == null)
            {
                // Example: for buttons "1" and "2" with only "2" checked, the first start tag
                // stores nothing and the second stores {"2"}; if both were checked, the first
                // stores {"1"} and the second's flag is ignored because values are no longer null.
                String[] values = new String[1];
                values[0] = value_;
                try
                {
                    state.setValue(values);
                }
                catch (ValidationException exc)
                {
                    // A rejected value is logged rather than thrown, so the input is still
                    // printed.
                    logger_.error("Error setting value for RadioButton " 
                                  + getId(), exc);
                }
            }
            
            HtmlPrintHelper.printOpenedHtmlStartTag("input",
                                                    null,
                                                    null,
                                                    out);
            HtmlPrintHelper.printAttribute("type",
                                           "radio",
                                           out);
            // The start tag is left open by printOpenedHtmlStartTag, so the common attributes and
            // those below are appended before printClosedHtmlEmptyTag ends it.
            attributes_.printAttributes(out);
            // Every button bound to the same property gets the same name, which is what makes them
            // one group in the browser.
            HtmlPrintHelper.printAttribute("name",
                                           getValuePropertyLocator(),
                                           out);
            HtmlPrintHelper.printAttribute("value",
                                           value_,
                                           out);
            HtmlPrintHelper.printAttribute("tabindex", 
                                           getTabIndex(),
                                           out);
            
            // Only the first stored value is compared. A button whose value_ matches it is marked
            // checked even when its own checked_ flag is false; for example, state values {"2"}
            // mark the button with value "2".
            if ((state.getValues() != null) && (state.getValues().length > 0) 
                    && (state.getValues()[0].equals(value_)))
            {
                HtmlPrintHelper.printAttribute("checked",
                                                   "true",
                                                   out);
            } 
            
            //finish attributes
            HtmlPrintHelper.printClosedHtmlEmptyTag(out);
        }
        catch (IOException exc)
        {
            // A write failure is only logged and the tag still returns normally, so the page
            // continues with partial output.
            logger_.error("Error printing html for RadioButton " + getId(), exc);
        }
        
        return BodyTagSupport.EVAL_PAGE;
    }
    
    /**
     * <code>RadioButtonTag</code> implementation for 1.2 version of jsp
     */
    public static class RadioButtonTag_12 extends RadioButtonTag
    {
        private static final long serialVersionUID = -59592350136540159L;
        
        /**
         * Raw expression strings from the page; they stay unevaluated until evaluateExpressions
         * runs.
         */
        private String valueExpr_;
        
        private String checkedExpr_;
        
        /** 
         * Default contructor initializing the attributes_ member of instance
         */
        public RadioButtonTag_12()
        {
           // This holder's own expressions are evaluated together with the tag's in
           // evaluateExpressions.
           super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
        }
        
        /** {@inheritDoc} */
        protected void evaluateExpressions()
            throws Exception
        {
            super.evaluateExpressions();
            super.attributes_.evaluateExpressions(this, pageContext);
            
            // Cleared so that getValue reports nothing until doStartTag has rebuilt it from the
            // new objValue_.
            super.value_ = null;

            // Each result is reset when its attribute is absent, so a handler reused for another
            // tag keeps no value from an earlier use.
            if (valueExpr_ != null)
            {
                // Evaluated as Object so the bound value may be of any type; doStartTag later
                // turns it into the submitted string.
                super.objValue_ = ExpressionEvaluatorManager.evaluate(
                        "value", 
                                valueExpr_, 
                                Object.class, 
                                this, 
                                pageContext);
            }
            else
            {
                super.objValue_ = null;
            }
            
            if (checkedExpr_ != null)
            {
                super.checked_ = (Boolean) ExpressionEvaluatorManager.evaluate(
                        "selected", 
                                checkedExpr_, 
                                Boolean.class, 
                                this, 
                                pageContext);
            }
            else 
            {
                super.checked_ = false;
            }
        }
        
        /** {@inheritDoc} */
        public void setChecked(String checked)
        {
            // Only stored here; evaluation happens in evaluateExpressions.
            checkedExpr_ = checked;
        }
        
        /** {@inheritDoc} */
        public String getValue()
        {
            // Returns the string computed in doStartTag, not the expression given to setValue; it
            // is null before the start tag runs and after each evaluateExpressions.
            return super.value_;
        }
        
        /** {@inheritDoc} */
        public void setValue(String value)
        {
            valueExpr_ = value;
        }
        
        /** {@inheritDoc} */
        public String getReadonly()
        {
            return super.attributes_.getReadonly().toString();
        }
        
        /** {@inheritDoc} */
        public void setReadonly(String readonly) 
            throws JspException
        {
            // Evaluated at once rather than in evaluateExpressions, so it uses the pageContext
            // present when the setter is called; the Boolean result is unboxed.
            super.attributes_.setReadonly(((Boolean)
                    ExpressionEvaluatorManager.evaluate(
                            "readonly", 
                            readonly, 
                            Boolean.class, 
                            this, 
                            pageContext)).booleanValue());
        }
        
        /** {@inheritDoc} */
        public String getSerializable()
        {
            return String.valueOf(super.serializable_);
        }
        
        /** {@inheritDoc} */
        public void setSerializable(String serializable)
        {
            // Boolean.valueOf(String) gives true only for "true" in any letter case; any other
            // text or null gives false.
            super.serializable_ = Boolean.valueOf(serializable);
        }
    }
    
    /**
     * <code>RadioButtonTag</code> implementation for 2.0 version of jsp
     */
    public static class RadioButtonTag_20 extends RadioButtonTag
    {
        private static final long serialVersionUID = -2421786269419775419L;
        
        /** 
         * Default contructor initializing the attributes_ member of instance
         */
        public RadioButtonTag_20()
        {
            // Its setters take typed values, so this class evaluates no expression for value,
            // checked or serializable.
            super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
        }
        
        /** {@inheritDoc} */
        protected void evaluateExpressions()
            throws Exception
        {
            super.evaluateExpressions();
            super.attributes_.evaluateExpressions(this, pageContext);
            
            // Only value_ needs resetting here, because objValue_ and checked_ are set directly by
            // their setters.
            super.value_ = null;
        }
         
        /** {@inheritDoc} */
        public void setChecked(Boolean checked)
        {
            super.checked_ = checked;
        }
        
        /** {@inheritDoc} */
        public Object getValue()
        {
            // Returns value_, the string built in doStartTag, not the object passed to setValue.
            return super.value_;
        }
        
        /** {@inheritDoc} */
        public void setValue(Object value)
        {
            // The object is kept unconverted; doStartTag turns it into a string.
            super.objValue_ = value;
        }
        
        /** {@inheritDoc} */
        public Boolean getReadonly()
        {
            return super.attributes_.getReadonly();
        }
        
        /** {@inheritDoc} */
        public void setReadonly(Boolean readonly)
        {
            super.attributes_.setReadonly(readonly);
        }
        
        /** {@inheritDoc} */
        public Boolean getSerializable()
        {
            return super.serializable_;
        }
        
        /** {@inheritDoc} */
        public void setSerializable(Boolean serializable)
        {
            super.serializable_ = serializable;
        }
    }
    
    /** {@inheritDoc} */
    public String getAccessKey()
    {
        // These accessors forward to attributes_, whose values doStartTag prints through
        // printAttributes.
        return attributes_.getAccessKey();
    }
    
    /** {@inheritDoc} */
    public String getAlign()
    {
        return attributes_.getAlign();
    }
    
    /** {@inheritDoc} */
    public String getAlt()
    {
        return attributes_.getAlt();
    }
    
    /** {@inheritDoc} */
    public String getHtmlClass()
    {
        return attributes_.getHtmlClass();
    }
    
    /** {@inheritDoc} */
    public String getHtmlID()
    {
        return attributes_.getHtmlID();
    }
    
    /** {@inheritDoc} */
    public String getOnBlur()
    {
        return attributes_.getOnBlur();
    }
    
    /** {@inheritDoc} */
    public String getOnChange()
    {
        return attributes_.getOnChange();
    }
    
    /** {@inheritDoc} */
    public String getOnClick()
    {
        return attributes_.getOnClick();
    }
    
    /** {@inheritDoc} */
    public String getOnFocus()
    {
        return attributes_.getOnFocus();
    }

    /** {@inheritDoc} */
    public String getOnKeyDown()
    {
        return attributes_.getOnKeyDown();
    }
    
    /** {@inheritDoc} */
    public String getOnKeyPressed()
    {
        return attributes_.getOnKeyPressed();
    }
    
    /** {@inheritDoc} */
    public String getOnKeyUp()
    {
        return attributes_.getOnKeyUp();
    }

    /** {@inheritDoc} */
    public String getOnMouseOut()
    {
        return attributes_.getOnMouseOut();
    }
    
    /** {@inheritDoc} */
    public String getOnMouseOver()
    {
        return attributes_.getOnMouseOver();
    }
    
    /** {@inheritDoc} */
    public String getOnSelect()
    {
        return attributes_.getOnSelect();
    }

    /** {@inheritDoc} */
    public String getRel()
    {
        return attributes_.getRel();
    }
    
    /** {@inheritDoc} */
    public String getStyle()
    {
        return attributes_.getStyle();
    }

    /** {@inheritDoc} */
    public String getTitle()
    {
        return attributes_.getTitle();
    }
    
    /** {@inheritDoc} */
    public void setAccessKey(String accessKey)
    {
        attributes_.setAccessKey(accessKey);
    }

    /** {@inheritDoc} */
    public void setAlign(String align_)
    {
        attributes_.setAlign(align_);
    }

    /** {@inheritDoc} */
    public void setAlt(String alt)
    {
        attributes_.setAlt(alt);
    }

    /** {@inheritDoc} */
    public void setHtmlClass(String htmlClass)
    {
        attributes_.setHtmlClass(htmlClass);
    }
    
    /** {@inheritDoc} */
    public void setHtmlID(String htmlID_)
    {
        attributes_.setHtmlID(htmlID_);
    }
    
    /** {@inheritDoc} */
    public void setOnBlur(String onBlur_)
    {
        attributes_.setOnBlur(onBlur_);
    }
    
    /** {@inheritDoc} */
    public void setOnChange(String onChange)
    {
        attributes_.setOnChange(onChange);
    }
    
    /** {@inheritDoc} */
    public void setOnClick(String onClick_)
    {
        attributes_.setOnClick(onClick_);
    }

    /** {@inheritDoc} */
    public void setOnFocus(String onFocus_)
    {
        attributes_.setOnFocus(onFocus_);
    }
    
    /** {@inheritDoc} */
    public void setOnKeyDown(String onKeyDown)
    {
        attributes_.setOnKeyDown(onKeyDown);
    }

    /** {@inheritDoc} */
    public void setOnKeyPressed(String onKeyPressed)
    {
        attributes_.setOnKeyPressed(onKeyPressed);
    }
    
    /** {@inheritDoc} */
    public void setOnKeyUp(String onKeyUp)
    {
        attributes_.setOnKeyUp(onKeyUp);
    }

    /** {@inheritDoc} */
    public void setOnMouseOut(String onMouseOut_)
    {
        attributes_.setOnMouseOut(onMouseOut_);
    }
    
  /** {@inheritDoc} */
    public void setOnMouseOver(String onMouseOver_)
    {
        attributes_.setOnMouseOver(onMouseOver_);
    }
    
    /** {@inheritDoc} */
    public void setOnSelect(String onSelect)
    {
        attributes_.setOnSelect(onSelect);
    }

    /** {@inheritDoc} */
    public void setRel(String rel)
    {
        attributes_.setRel(rel);
    }
    
    /** {@inheritDoc} */
    public void setStyle(String htmlStyle)
    {
        attributes_.setStyle(htmlStyle);
    }

    /** {@inheritDoc} */
    public void setTitle(String title)
    {
        attributes_.setTitle(title);
    }
}
