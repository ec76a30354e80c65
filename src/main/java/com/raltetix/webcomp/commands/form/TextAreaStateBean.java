/*
 * Holds the text of a text area. An optional maximum length is enforced in parseValue, whose
 * failure the inherited setValue records as the bean's error.
 */
package com.raltetix.webcomp.commands.form;

import org.apache.log4j.Logger;

public class TextAreaStateBean extends SingleValueInputStateBean
{

    private static final long serialVersionUID = 6410769748787369109L;
    private Logger logger_;
    private String value_;
    private Integer maxLength_;
    private boolean displayAllText_;

    public String getStringValue()
    {
        return value_;
    }

    protected void parseValue(String value)
        throws Exception
    {
        if (value == null)
        {
            value_ = null;
            return;
        }
        // With a maximum of 5 and input "abcdefg", the stored value is "abcde", or the full text
        // when displayAllText_ is set, and the exception is thrown in both cases.
        if (maxLength_ != null && value.length() > maxLength_.intValue())
        {
            if (displayAllText_)
                value_ = value;
            else
                value_ = value.substring(0, maxLength_.intValue());
            throw new Exception("String is longer than " + maxLength_);
        } else
        {
            value_ = value;
            return;
        }
    }

    public void clear()
    {
        value_ = null;
    }

    public Object getObjectValue()
    {
        return value_;
    }

    public String getValue()
    {
        return value_;
    }

    public void setMaxLength(Integer maxLength)
    {
        maxLength_ = maxLength;
    }

    public void setDisplayAllText(boolean displayAllText)
    {
        displayAllText_ = displayAllText;
    }

    public TextAreaStateBean(boolean required)
    {
        super(required);
        logger_ = Logger.getLogger(TextAreaStateBean.class);
    }
}
