/*
 * Renders a JSP text input for an integer field. A state bean supplies the current value, any
 * validation error and the disabled flag. doStartTag writes the open start of an input element
 * with its attributes, and doEndTag writes the empty-tag closing, so the element spans both calls.
 * Common HTML attributes sit in attributes_, which the base constructor leaves null and each
 * nested subclass fills in. IntInputTag_20 takes typed attributes, while IntInputTag_12 takes
 * expression strings that evaluateExpressions turns into the shared value and limit fields before
 * initializeState copies them into a new IntInputStateBean.
 */
package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.HTMLTagCommonAttributes;
import com.raltetix.webcomp.utils.HtmlPrintHelper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public abstract class IntInputTag extends AbstractInputTag
{

    private static final long serialVersionUID = 9870845642110L;
    private static final Logger logger_ = Logger.getLogger(IntInputTag.class);

    /**
     * Initial value and limits read by initializeState; only the nested subclasses write them.
     */
    private Integer value_;
    private Integer maxValue_;
    private Integer minValue_;
    /**
     * Every attribute getter and setter below forwards to this holder, so it must be assigned by a
     * subclass constructor before any attribute is applied.
     */
    private HTMLTagCommonAttributes attributes_;

    public IntInputTag()
    {
    }

    public int doStartTag(AbstractComponentStateBean stateBean)
    {
        // Both subclasses' initializeState create an IntInputStateBean, which is what this cast
        // relies on.
        IntInputStateBean bean = (IntInputStateBean)stateBean;
        JspWriter out = pageContext.getOut();
        try
        {
            String htmlClass = attributes_.getHtmlClass();
            // A failed value adds the error class to any configured one, e.g. "wide" becomes "wide
            // error", and a null class becomes just "error".
            if (bean.getError() != null)
                htmlClass = htmlClass == null ? "error" : htmlClass + " error";
            // The merged class is written with the start tag, ahead of the remaining common
            // attributes.
            HtmlPrintHelper.printOpenedHtmlStartTag("input", htmlClass, null, out);
            attributes_.printAttributes(out, " class ");
            if (bean.isDisabled())
                HtmlPrintHelper.printAttribute("disabled", "true", out);
            HtmlPrintHelper.printAttribute("type", "text", out);
            HtmlPrintHelper.printAttribute("name", getValuePropertyLocator(), out);
            HtmlPrintHelper.printAttribute("tabindex", getTabIndex(), out);
            // With an error, the raw text that failed, e.g. "12a", is echoed back instead of the
            // last valid value; with no value the attribute is an empty string.
            if (bean.getError() != null)
                HtmlPrintHelper.printAttribute("value", bean.getError().getInvalidValue(), out);
            else
                HtmlPrintHelper.printAttribute("value", bean.getValue() != null ? bean.getValue().toString() : "", out);
        }
        catch (IOException exc)
        {
            // A write failure is only logged, so the method still returns its normal code and the
            // page carries on.
            logger_.error("Error printing html for component " + getId(), exc);
        }
        // The body is evaluated and its output lands between the open start tag and the closing
        // written by doEndTag.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag(AbstractComponentStateBean stateBean)
        throws JspException
    {
        JspWriter out = pageContext.getOut();
        try
        {
            // Completes the element that doStartTag left open.
            HtmlPrintHelper.printClosedHtmlEmptyTag(out);
        }
        catch (IOException exc)
        {
            logger_.error("Error printing html for component " + getId(), exc);
        }
        return EVAL_PAGE;
    }

    public void release()
    {
        // Parent state goes first, then the holder, then releaseState, which in both subclasses
        // releases the holder again and clears value_.
        super.release();
        attributes_.release();
        releaseState();
    }

    public String getOnBlur()
    {
        return attributes_.getOnBlur();
    }

    public String getOnChange()
    {
        return attributes_.getOnChange();
    }

    public String getOnClick()
    {
        return attributes_.getOnClick();
    }

    public String getOnFocus()
    {
        return attributes_.getOnFocus();
    }

    public String getOnKeyDown()
    {
        return attributes_.getOnKeyDown();
    }

    public String getOnKeyPressed()
    {
        return attributes_.getOnKeyPressed();
    }

    public String getOnKeyUp()
    {
        return attributes_.getOnKeyUp();
    }

    public String getOnMouseOut()
    {
        return attributes_.getOnMouseOut();
    }

    public String getOnMouseOver()
    {
        return attributes_.getOnMouseOver();
    }

    public String getOnSelect()
    {
        return attributes_.getOnSelect();
    }

    public String getStyle()
    {
        return attributes_.getStyle();
    }

    public String getAccessKey()
    {
        return attributes_.getAccessKey();
    }

    public String getAlt()
    {
        return attributes_.getAlt();
    }

    public String getTitle()
    {
        return attributes_.getTitle();
    }

    public String getRel()
    {
        return attributes_.getRel();
    }

    public String getHtmlClass()
    {
        return attributes_.getHtmlClass();
    }

    public String getHtmlID()
    {
        return attributes_.getHtmlID();
    }

    public String getAlign()
    {
        return attributes_.getAlign();
    }

    public void setOnBlur(String onBlur_)
    {
        attributes_.setOnBlur(onBlur_);
    }

    public void setOnChange(String onChange)
    {
        attributes_.setOnChange(onChange);
    }

    public void setOnClick(String onClick_)
    {
        attributes_.setOnClick(onClick_);
    }

    public void setOnFocus(String onFocus_)
    {
        attributes_.setOnFocus(onFocus_);
    }

    public void setOnKeyDown(String onKeyDown)
    {
        attributes_.setOnKeyDown(onKeyDown);
    }

    public void setOnKeyPressed(String onKeyPressed)
    {
        attributes_.setOnKeyPressed(onKeyPressed);
    }

    public void setOnKeyUp(String onKeyUp)
    {
        attributes_.setOnKeyUp(onKeyUp);
    }

    public void setOnMouseOut(String onMouseOut_)
    {
        attributes_.setOnMouseOut(onMouseOut_);
    }

    public void setOnMouseOver(String onMouseOver_)
    {
        attributes_.setOnMouseOver(onMouseOver_);
    }

    public void setOnSelect(String onSelect)
    {
        attributes_.setOnSelect(onSelect);
    }

    public void setStyle(String htmlStyle)
    {
        attributes_.setStyle(htmlStyle);
    }

    public void setAccessKey(String accessKey)
    {
        attributes_.setAccessKey(accessKey);
    }

    public void setAlt(String alt)
    {
        attributes_.setAlt(alt);
    }

    public void setTitle(String title)
    {
        attributes_.setTitle(title);
    }

    public void setRel(String rel)
    {
        attributes_.setRel(rel);
    }

    public void setHtmlClass(String htmlClass)
    {
        attributes_.setHtmlClass(htmlClass);
    }

    public void setHtmlID(String htmlID_)
    {
        attributes_.setHtmlID(htmlID_);
    }

    public void setAlign(String align_)
    {
        attributes_.setAlign(align_);
    }

    /**
     * Variant whose value, limits and readonly flag are set as typed objects; only the common
     * attributes are evaluated as expressions.
     */
    public static class IntInputTag_20 extends IntInputTag
    {

        private static final long serialVersionUID = -2632759543430471597L;

        protected void evaluateExpressions()
            throws Exception
        {
            super.evaluateExpressions();
            super.attributes_.evaluateExpressions(this, pageContext);
        }

        public String getStyle()
        {
            return super.attributes_.getStyle();
        }

        public void setStyle(String style)
        {
            super.attributes_.setStyle(style);
        }

        public Integer getValue()
        {
            return super.value_;
        }

        public void setValue(Integer value)
        {
            super.value_ = value;
        }

        public Integer getMaxValue()
        {
            return super.maxValue_;
        }

        public void setMaxValue(Integer maxValue)
        {
            super.maxValue_ = maxValue;
        }

        public Integer getMinValue()
        {
            return super.minValue_;
        }

        public void setMinValue(Integer minValue)
        {
            super.minValue_ = minValue;
        }

        public Boolean getReadonly()
        {
            return super.attributes_.getReadonly();
        }

        public void setReadonly(Boolean readonly)
        {
            super.attributes_.setReadonly(readonly);
        }

        protected void releaseState()
        {
            super.releaseState();
            super.attributes_.release();
            super.value_ = null;
        }

        public AbstractComponentStateBean initializeState()
            throws JspException
        {
            // Limits are passed before the value, so they are already on the bean when
            // setIntegerValue runs; a null value_ leaves the bean without an initial value.
            IntInputStateBean bean = new IntInputStateBean(isRequired());
            bean.setDisabled(isComponentDisabled());
            bean.setMaxValue(super.maxValue_);
            bean.setMinValue(super.minValue_);
            if (super.value_ != null)
                bean.setIntegerValue(super.value_);
            return bean;
        }

        public IntInputTag_20()
        {
            // Installs the attribute holder that every forwarding accessor needs.
            super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_20();
        }
    }

    /**
     * Variant whose value, limits and readonly flag arrive as expression strings, held in the
     * fields below and resolved in evaluateExpressions.
     */
    public static class IntInputTag_12 extends IntInputTag
    {

        private static final long serialVersionUID = -3048782963787503122L;
        private String minValueExpr_;
        private String maxValueExpr_;
        private String valueStr_;

        protected void evaluateExpressions()
            throws Exception
        {
            super.evaluateExpressions();
            super.attributes_.evaluateExpressions(this, pageContext);
            if (valueStr_ != null)
            {
                Object temp = ExpressionEvaluatorManager.evaluate("value", valueStr_, Object.class, this, pageContext);
                // A Number result is truncated to int, e.g. 7.9 gives 7; other results are stored
                // back in valueStr_ as text for initializeState to hand to the bean.
                if (temp instanceof Number)
                    super.value_ = new Integer(((Number)temp).intValue());
                else
                    valueStr_ = (String)temp;
            } else
            {
                // With no expression the value is cleared, so nothing from an earlier use of the
                // tag carries over.
                super.value_ = null;
            }
            if (minValueExpr_ != null)
            {
                Object temp = ExpressionEvaluatorManager.evaluate("minValue", minValueExpr_, Object.class, this, pageContext);
                // Non-number results are parsed from their text, e.g. "10" gives 10, while text
                // such as "ten" makes new Integer throw out of evaluateExpressions; a null result
                // means no limit.
                if (temp instanceof Number)
                    super.minValue_ = new Integer(((Number)temp).intValue());
                else
                    super.minValue_ = temp == null ? null : new Integer(temp.toString());
            } else
            {
                super.minValue_ = null;
            }
            if (maxValueExpr_ != null)
            {
                Object temp = ExpressionEvaluatorManager.evaluate("maxValue", maxValueExpr_, Object.class, this, pageContext);
                // Converted the same way as the minimum.
                if (temp instanceof Number)
                    super.maxValue_ = new Integer(((Number)temp).intValue());
                else
                    super.maxValue_ = temp == null ? null : new Integer(temp.toString());
            } else
            {
                super.maxValue_ = null;
            }
        }

        public String getStyle()
        {
            return super.attributes_.getStyle();
        }

        public void setStyle(String style)
        {
            super.attributes_.setStyle(style);
        }

        public String getValue()
        {
            return valueStr_;
        }

        public void setValue(String value)
        {
            valueStr_ = value;
        }

        public String getMaxValue()
        {
            return maxValueExpr_;
        }

        public void setMaxValue(String maxValue)
        {
            maxValueExpr_ = maxValue;
        }

        public String getMinValue()
        {
            return minValueExpr_;
        }

        public void setMinValue(String minValue)
        {
            minValueExpr_ = minValue;
        }

        public String getReadonly()
        {
            return super.attributes_.getReadonly().toString();
        }

        public void setReadonly(String readonly)
            throws JspException
        {
            // The expression must evaluate to a Boolean, which is unboxed before being stored.
            super.attributes_.setReadonly(((Boolean)ExpressionEvaluatorManager.evaluate("readonly", readonly, Boolean.class, this, pageContext)).booleanValue());
        }

        protected void releaseState()
        {
            super.releaseState();
            super.attributes_.release();
            super.value_ = null;
            valueStr_ = null;
            maxValueExpr_ = null;
            minValueExpr_ = null;
        }

        public AbstractComponentStateBean initializeState()
            throws JspException
        {
            IntInputStateBean bean = new IntInputStateBean(isRequired());
            bean.setDisabled(isComponentDisabled());
            try
            {
                bean.setMaxValue(super.maxValue_);
                bean.setMinValue(super.minValue_);
                // A numeric value_ takes precedence; otherwise text such as "42" is handed to the
                // bean to parse.
                if (super.value_ != null)
                    bean.setIntegerValue(super.value_);
                else
                if (valueStr_ != null)
                    bean.setValue(valueStr_);
            }
            catch (ValidationException exc)
            {
                // A value that fails validation is only logged as a warning, and the bean is still
                // returned so the page can render.
                logger_.warn(exc);
            }
            return bean;
        }

        public IntInputTag_12()
        {
            super.attributes_ = new HTMLTagCommonAttributes.HTMLTagCommonAttributes_12();
        }
    }

}
