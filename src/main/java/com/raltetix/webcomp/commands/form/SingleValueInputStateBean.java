/*
 * Base for inputs holding one string. Both setValue overloads funnel into a required check and the
 * subclass's parseValue, recording any failure as the bean's error. The setError overloads build
 * that error from a message or a cause, attaching the current string value.
 */
package com.raltetix.webcomp.commands.form;

public abstract class SingleValueInputStateBean extends AbstractInputStateBean
{

    public void setValue(String value[])
        throws ValidationException
    {
        // Only the first submitted value is used; a null array becomes a null string.
        String stringValue = value != null ? value[0] : null;
        setValue(stringValue);
    }

    public void setValue(String value)
        throws ValidationException
    {
        try
        {
            if (isRequired() && (value == null || value.length() == 0))
                throw new ValidationException("Field is required", getId(), value);
            parseValue(value);
            setError((ValidationException)null);
        }
        catch (Exception exc)
        {
            // Any exception from parsing, including the required check above, is wrapped with the
            // id and raw value, stored as the error, and rethrown.
            setError(new ValidationException(exc, getId(), value));
            throw getError();
        }
    }

    public abstract String getStringValue();

    protected abstract void parseValue(String value)
        throws Exception;

    public SingleValueInputStateBean(boolean required)
    {
        super(required);
    }

    public void setError(String message)
    {
        if (message != null)
            setError(new ValidationException(message, getId(), getStringValue()));
        else
            setError((ValidationException)null);
    }

    public void setError(Throwable t)
    {
        if (t != null)
            setError(new ValidationException(t, getId(), getStringValue()));
        else
            setError((ValidationException)null);
    }
}
