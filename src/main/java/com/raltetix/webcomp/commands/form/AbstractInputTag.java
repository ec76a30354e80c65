package com.raltetix.webcomp.commands.form;

import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.container.ContainerTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Abstract TAG implementation of a form input component
 * 
 */
public abstract class AbstractInputTag extends AbstractUIComponentTag
{	
	private boolean required = false;
	
	private boolean disabled_ = false;
	private String disabledExpr_;
	
	private Integer tabIndex_;
	private String tabIndexExpr_;
	
		@Override
	public String getLocator() {
		// Inside a form the locator is the bare component id, so the form state bean can address
		// its fields by id. Elsewhere the inherited locator is used. A container without a state
		// bean also falls back to the inherited locator.
		ContainerTag container = getContainer();		
		try {
		    //if container state is a "form" return the id (see FormTag)
			if (container != null && container.getStateBean() instanceof FormStateBean)
				return getId();
		} catch (ComponentStateBeanNotFoundException exc) {}
		return super.getLocator();
	}	

	/**
	 * Return the locator used as value of HTML 'id' attribute (replace all '.' with '_')
	 */
	public String getHtmlId()
	{
		// This always uses the inherited locator, even inside a form. For example, "form1.amount"
		// becomes "form1_amount".
		return super.getLocator().replace('.', '_');
	}
	
	/**
	 * Same rule as getLocator. This value is written as the input's name attribute.
	 */
	public String getValuePropertyLocator() {
		ContainerTag container = getContainer();		
		try {
		    //if container state is a "form" return the id (see JavascriptForm)
			if (container != null && container.getStateBean() instanceof FormStateBean)
				return getId();
		} catch (ComponentStateBeanNotFoundException exc) {}
		return super.getLocator();
	}	
		
	protected void evaluateExpressions() throws Exception
	{	
		super.evaluateExpressions();
		// This is re-evaluated on every call. Without an expression the flag resets to false, so a
		// reused tag instance does not keep an earlier value.
		if (disabledExpr_ != null)
			disabled_ = ((Boolean)ExpressionEvaluatorManager.evaluate("disabled",
					disabledExpr_, Boolean.class, this, pageContext)).booleanValue();
		else
			disabled_ = false;
		
		if (tabIndexExpr_ != null) {
			Object temp = ExpressionEvaluatorManager.evaluate("tabIndex",
					tabIndexExpr_, Object.class, this, pageContext);			
			// Numbers are truncated to int, so 2.9 gives 2. Other results are parsed from their
			// text, and null or text that is not an integer leaves no tab index.
			if (temp instanceof Number) 
				tabIndex_ = new Integer(((Number)temp).intValue()); 
			else {
				try {
				    tabIndex_ = temp == null ? null : new Integer(temp.toString());
				} catch (NumberFormatException nfe) {
					tabIndex_ = null;
				}
			}
			
		} else
		    tabIndex_ = null;    	

	}
	

    
	public boolean isRequired()
	{
		return required;
	}
	
	public void setRequired(boolean required)
	{
	    this.required = required;	
	}
	
	/**
	 * Any text other than "true" (case ignored) makes the input optional.
	 */
	public void setRequired(String required)
	{
		this.required = Boolean.valueOf(required).booleanValue();
	}


    public boolean isComponentDisabled()
    {
        return disabled_;
    }

    public void setComponentDisabled(boolean disabled)
    {
        this.disabled_ = disabled;
    }

	/**
	 * Returns the evaluated flag, not the expression stored by setDisabled.
	 */
	public String getDisabled()
	{
		return String.valueOf(disabled_);
	}

	public void setDisabled(String disabled)
	{
		disabledExpr_ = disabled;
	}
    
    public String getTabIndex()
    {
		if (tabIndex_ == null)
			return null;
		
    	return tabIndex_.toString();
    }
	
	public void setTabIndex(String tabIndex)
	{
		this.tabIndexExpr_ = tabIndex;
	}
	

}
