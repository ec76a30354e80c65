package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractComponentStateBean;

/**
 * State bean that stores the current state of an Input component: "error" and "required" properties
 * @see AbstractInputTag
 * @see TextInputTag
 */
public abstract class AbstractInputStateBean extends AbstractComponentStateBean {

    /**
     * The required flag comes from the constructor; the disabled flag starts as false and is only
     * changed through setDisabled.
     */
    private boolean required_ = false;
    private boolean disabled_ = false;
	private ValidationException error_;
	
	
	public AbstractInputStateBean(boolean required)
	{
	    required_ = required;
	}


	public ValidationException getError()
	{
		return error_;
	}

	
	/**
	 * Implementations may reject the submitted values by throwing ValidationException.
	 */
	public abstract void setValue(String[] value) throws ValidationException;
	
    public abstract void clear();
	
	public void setError(ValidationException error)
	{
		error_ = error;
	}
	
	/**
	 * A non-null Throwable is wrapped in a ValidationException tied to this component's id, with
	 * an empty invalid value. A null Throwable clears the error.
	 */
	public void setError(Throwable t)
	{
		if (t != null)
		  error_ = new ValidationException(t, getId(), "");
		else
	      error_ = null;
	}
	
	/**
	 * A null message clears the error, and any other string replaces it.
	 */
	public void setError(String message)
	{
		if (message != null)
		  error_ = new ValidationException(message, getId(), "");
		else
		  error_ = null;			
	}

	public boolean isRequired() {
		return required_;
	}

	public void setRequired(boolean required) {
		this.required_ = required;
	}

	public boolean isDisabled() {
		return disabled_;
	}

	public void setDisabled(boolean disabled) {
		this.disabled_ = disabled;
	}
	
	/**
	 * Method needed from FormStateBean to get the current value of this component
	 */
	public abstract Object getObjectValue();	
}
