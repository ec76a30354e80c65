package com.raltetix.webcomp.combobox;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.commands.form.AbstractInputTag;
import com.raltetix.webcomp.commands.form.ValidationException;
import com.raltetix.webcomp.utils.HtmlPrintHelper;
import com.raltetix.webcomp.utils.ObjectUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * JSP Component which prints a html ComboBox (examine also with attribute 
 * <code>multiple</code> as a ListBox). <br>
 * Inside the tag one or multiple <code>optionTag</code> tags should be included.
 * <br>
 * 
 * Here is an example of usage of this component:
 * <code>
 * &lt;comp:comboBox formName="simpleForm" propertyName="integerType1"  
 *              disabled="true" multiple="false" &gt;
 *       &lt;comp:option label="1" value="1" /&gt;
 *   &lt;/comp:comboBox
 * </code>
 * It also supports the <code>selected</code> attribute to mark a tag as 
 * selected.
 */
public abstract class ComboBoxTag extends AbstractInputTag
{
    private static final long serialVersionUID = 65545198745L;
    
    private static final Logger logger_ = 
        Logger.getLogger(ComboBoxTag.class);
    
    private String size_;
    
    private boolean multiSelection_; 
    
    private List<OptionStateBean> options_;
    
    private List<String> selectedList_;
    
    /**
     * If this comboBox is a serializable one
     */
    private boolean serializable_ = false;
    
    private HTMLTagCommonAttributes attributes_;
    
    /** {@inheritDoc} */
    public AbstractComponentStateBean initializeState() throws JspException
    {
        // The serializable_ flag is copied into the state here, so changing the field after this
        // call does not reach this state.
        ComboBoxStateBean state = new ComboBoxStateBean(false);
        //The state is always created as not required; the required flag is
        //applied to the state later in doAfterBody
        state.setDisabled(isComponentDisabled());
        state.setSerializable(serializable_);
        return state;
    }
    
    /** {@inheritDoc} */
    public int doStartTag(AbstractComponentStateBean state) throws JspException
    {
        // Both lists are created fresh on every start tag, so a tag instance reused by the
        // container begins with no options or selections. Until this runs, addOption and
        // addSelectedValue would hit a null list.
        options_ = new LinkedList<OptionStateBean>();
        selectedList_ = new LinkedList<String>();
        JspWriter out = pageContext.getOut();
        try
        {
            // The opening tag is left open so that the attributes below can be appended before
            // printClosedHtmlStartTag finishes it.
            HtmlPrintHelper.printOpenedHtmlStartTag("select", 
                                                    null,
                                                    null,
                                                    out);
            
            // The common HTML attributes come first, then name, size and tabindex. The multiple
            // attribute is printed only for multi-selection.
            attributes_.printAttributes(out);
            HtmlPrintHelper.printAttribute("name",
                                           getValuePropertyLocator(),
                                           out);
            HtmlPrintHelper.printAttribute("size",
                                           size_,
                                           out);
            HtmlPrintHelper.printAttribute("tabindex",
                                           getTabIndex(),
                                           out);
            if (multiSelection_)
            {
                HtmlPrintHelper.printAttribute("multiple",
                                               "true",
                                               out);
            }
            
            //finish attributes
            HtmlPrintHelper.printClosedHtmlStartTag(out);
        }
        catch (IOException exc)
        {
            // Write failures are only logged, so the body is still evaluated and the options are
            // still collected.
            logger_.error("Error printing html for ComboBox " + getId(), exc);
        }
        
        // The body is buffered. Nested option tags register themselves through addOption, and
        // doAfterBody prints the collected options.
        return BodyTagSupport.EVAL_BODY_BUFFERED;
    }
    

    /** {@inheritDoc} */
    public int doAfterBody(AbstractComponentStateBean compState) throws JspException
    {
        // The cast requires the state created by initializeState, a ComboBoxStateBean.
        ComboBoxStateBean state = (ComboBoxStateBean) compState;
        try
        {
            String[] values = null;
            
            // The options are recorded in the state first, since a serializable state takes only
            // the values it offered.
            for (OptionStateBean option : options_)
            {
                state.addOption(option.getValue());
            }
            
            // Values already held by the state take precedence over the options marked as
            // selected. Only on this branch is the state filled from selectedList_ and given its
            // required flag.
            if (state.getValues() == null)
            {
                //Make the state values from the selectedList_ 
                values = new String[selectedList_.size()];
                // For example, options "1" and "3" marked as selected give {"1", "3"}.
                for (int i = 0; i < values.length; i++)
                {
                    values[i] = selectedList_.get(i);
                }
                
                //Only store values when at least one option was marked selected
                try
                {
                    // With no selected option nothing is stored, so the state values stay null.
                    if (values.length > 0)
                    {
                        state.setValue(values);
                        // Matched like the values of the else branch (deserialized if serializable).
                        selectedList_ = state.getValuesList();
                    }
                }
                catch (ValidationException exc)
                {
                    // Unlike the I/O errors in this tag, a validation failure is rethrown and
                    // aborts the tag.
                    throw new JspException(exc);
                }
                
                state.setRequired(isRequired());
            }
            else
            {
                // From here on, matching uses the state's values, and any selections collected
                // from the option tags are ignored.
                selectedList_ = state.getValuesList();
            }
            
            //Flag which is set to true when the selected option is printed out.
            //Unless multiple selection is enabled only the first matching
            //option is marked as selected.
            boolean selectedPrinted = false;
            // Options are written to the enclosing writer, not the body buffer, so they appear
            // directly after the select start tag.
            JspWriter out = getPreviousOut();
            Iterator it = options_.iterator();
            while (it.hasNext())
            {
                OptionStateBean option = (OptionStateBean) it.next();
                HtmlPrintHelper.printOpenedHtmlStartTag("option",
                                                        null,
                                                        null,
                                                        out);
                
                //A missing option value is printed as an empty value attribute
                String optionVal = option.getValue() == null ? "" : option.getValue();
                
                HtmlPrintHelper.printAttribute("value",
                                               optionVal,
                                               out);
                
                // The value attribute printed above keeps the raw option value. Only the selection
                // match uses the deserialized object when the state is serializable.
                Object valueToCheck = option.getValue();
                if (state.isSerializable())
                {
                    // A deserialization failure throws ClassNotFoundException. It is caught below
                    // and stops printing the remaining options.
                    valueToCheck = ObjectUtils.deserializeObject(option.getValue());
                }
                
                // For example, with selected values {"a"} and two options whose value is "a",
                // single selection marks only the first one, while multiple selection marks both.
                if ((multiSelection_ || !selectedPrinted) 
                        && selectedList_.contains(valueToCheck))
                {
                    HtmlPrintHelper.printAttribute("selected",
                                                   "true",
                                                   out);
                    selectedPrinted = true;
                }
                
                HtmlPrintHelper.printClosedHtmlStartTag(out);
                out.print(option.getLabel());
                HtmlPrintHelper.printHtmlEndTag("option",
                                                out);
            }
            return BodyTagSupport.EVAL_PAGE;
        }
        catch (IOException exc)
        {
            // An I/O or class-loading failure ends the option loop early. It is logged and the
            // page still continues.
            logger_.error("Unable to print comboBox tag", exc);
        }
        catch (ClassNotFoundException exc)
        {
            logger_.error("Unable to print comboBox tag", exc);
        }
        return BodyTagSupport.EVAL_PAGE;
    }

    /** {@inheritDoc} */
    public int doEndTag(AbstractComponentStateBean state) throws JspException
    {
        JspWriter out = pageContext.getOut();
        try
        {
            // The closing tag goes to the page writer, matching the writer that doStartTag used
            // for the opening tag.
            out.print("</select>");
        }
        catch (IOException exc)
        {
            logger_.error("Error printing html for ComboBox " + getId(), exc);
        }
        return BodyTagSupport.EVAL_PAGE;
    }
    
    /**
     * Adds an Option bean to list of options.
     * 
     * @param option The option bean
     */
    public void addOption(OptionStateBean option)
    {
        // This is valid only after doStartTag has created the list. Options are printed in the
        // order they are added.
        options_.add(option);
    }
    
    /**
     * Getter for all the options of tag.
     *  
     * @return List of options
     */
    public List getOptions()
    {
        // This returns the live list, not a copy.
        return options_;
    }
    
    /**
     * Getter for list of selected values
     * 
     * @return List of selected values (string representation)
     */
    public List getSelectedValues()
    {
        // This returns the live list. After doAfterBody it may be the list taken from the state.
        return selectedList_;
    }
    
    /**
     * Adds an selected value to selectedValues list.
     * 
     * @param value The selected value to add to list
     */
    public void addSelectedValue(String value)
    {
        // Values added here are used only when the state holds no values of its own.
        selectedList_.add(value);
    }
    
    /**
     * Returns if this object is a serializable one.
     * 
     * @return If this object is a serializable one
     */
    public boolean isObjectSerializable()
    {
        return serializable_;
    }
    
    /**
     * <code>ComboBoxTag</code> implementation for 1.2 version of jsp
     */
    public static class ComboBoxTag_12 extends ComboBoxTag
    {
        private static final long serialVersionUID = 787106950866217501L;
        
        
        private String sizeExpr_;
        
        private String multiSelectionExpr_;
        
        
        /** 
         * Default contructor initializing the attributes_ member of instance
         */
        public ComboBoxTag_12()
        {
           // The base class never assigns attributes_, so every delegating getter and setter
           // depends on this constructor.
           super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
        }
        
        /** {@inheritDoc} */
        public void setSize(String size)
        {
            // The raw expression is kept and evaluated later in evaluateExpressions against the
            // page context.
            sizeExpr_ = size;
        }
        
        /**
         * @param multiple expression of a Boolean: true for multiple selection
         */
        public void setMultiple(String multiple)
        {
            multiSelectionExpr_ = multiple;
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
            // Unlike size, readonly is evaluated at once in the setter, using the page context
            // current at that moment.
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
            // This gives "true" or "false".
            return String.valueOf(super.serializable_);
        }
        
        /** {@inheritDoc} */
        public void setSerializable(String serializable)
        {
            // The string is not evaluated as an expression. Anything other than "true", in any
            // case, including null, gives false.
            super.serializable_ = Boolean.valueOf(serializable);
        }
        
        /** {@inheritDoc} */
        protected void evaluateExpressions()
            throws Exception
        {
            super.evaluateExpressions();
            super.attributes_.evaluateExpressions(this, pageContext);
            
            // When no expression is given the size is reset to null, so a reused instance does not
            // keep an earlier value.
            if (sizeExpr_ != null)
            {
                super.size_ = (String) ExpressionEvaluatorManager.evaluate(
                        "size", 
                                sizeExpr_, 
                                String.class, 
                                this, 
                                pageContext);
            }
            else 
            {
                super.size_ = null;
            }
            
            // When no expression is given, multiple selection falls back to false.
            if (multiSelectionExpr_ != null)
            {
                super.multiSelection_ = (Boolean) ExpressionEvaluatorManager.evaluate(
                        "multiSelection", 
                                multiSelectionExpr_, 
                                Boolean.class, 
                                this, 
                                pageContext);
            }
            else
            {
                super.multiSelection_ = false;
            }
            
        }
    }
    
    /**
     * <code>ComboBoxTag</code> implementation for 2.0 version of jsp
     */
    public static class ComboBoxTag_20 extends ComboBoxTag
    {
        private static final long serialVersionUID = 4162824462532377171L;
        
        
        /** 
         * Default contructor initializing the attributes_ member of instance
         */
        public ComboBoxTag_20()
        {
            super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
        }
        
        /** {@inheritDoc} */
        public void setSize(String size)
        {
            // Values arrive already evaluated, so only the common attributes are evaluated in
            // evaluateExpressions.
            super.size_ = size;
        }
         
        /** {@inheritDoc} */
        public void setMultiple(Boolean multiple)
        {
            // The argument must not be null, since unboxing a null Boolean throws
            // NullPointerException.
            super.multiSelection_ = multiple;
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
        public Boolean isSerializable()
        {
            return super.serializable_;
        }
        
        /** {@inheritDoc} */
        public void setSerializable(Boolean serializable)
        {
            // The argument must not be null, since it is unboxed into the primitive field.
            super.serializable_ = serializable;
        }
          
        /** {@inheritDoc} */
        protected void evaluateExpressions()
            throws Exception
        {
            super.evaluateExpressions();
            super.attributes_.evaluateExpressions(this, pageContext);
        }
    }
    
    /** {@inheritDoc} */
    public String getAccessKey()
    {
        // All the getters and setters below delegate to attributes_, which is set only by the
        // subclass constructors.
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
