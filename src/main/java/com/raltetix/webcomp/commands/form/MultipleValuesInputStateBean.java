/*
 * Base for inputs that take several submitted strings. setValue normalises the input, enforces the
 * required flag, and then lets the subclass parse the values, recording or clearing the error on
 * the bean.
 */
package com.raltetix.webcomp.commands.form;

public abstract class MultipleValuesInputStateBean extends AbstractInputStateBean
{

    public void setValue(String values[])
        throws ValidationException
    {
        if (values == null)
            values = new String[0];
        // A lone empty string counts as no values, so {""} becomes {} and fails when the field is
        // required.
        if (values.length == 1 && values[0].length() == 0)
            values = new String[0];
        try
        {
            if (values.length == 0 && isRequired())
                throw new ValidationException("Field is required", getId(), "");
            parseValue(values);
            setError((ValidationException)null);
        }
        catch (ValidationException exc)
        {
            setError(exc);
            throw exc;
        }
    }

    public abstract String[] getStringValues();

    protected abstract void parseValue(String values[])
        throws ValidationException;

    public MultipleValuesInputStateBean(boolean required)
    {
        super(required);
    }
}
