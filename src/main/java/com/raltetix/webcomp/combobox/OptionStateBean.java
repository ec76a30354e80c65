package com.raltetix.webcomp.combobox;

import com.raltetix.webcomp.AbstractComponentStateBean;

/**
 * State bean for <code>OptionTag</code> 
 */
public class OptionStateBean extends AbstractComponentStateBean
{
    /**
     * The label is printed as the text of the option element.
     */
    private String label_;
    
    /**
     * When this value is null, ComboBoxTag prints an empty value attribute. For a serializable
     * combo box it holds the serialized form, which is deserialized for matching.
     */
    private String value_;
    
    private boolean selected_;
    
    
    /**
     * Returns the option label
     * 
     * @return The option label
     */
    public String getLabel()
    {
        return label_;
    }

    /**
     * Setter for option label
     * 
     * @param label The option label 
     */
    public void setLabel(String label)
    {
        this.label_ = label;
    }

    /**
     * Returns the option value
     * 
     * @return The option value 
     */
    public String getValue()
    {
        return value_;
    }

    /**
     * Setter for option value
     * 
     * @param value The option value
     */
    public void setValue(String value)
    {
        this.value_ = value;
    }

    /**
     * Returns if this option is selected
     * 
     * @return If this option is selected
     */
    public boolean isSelected()
    {
        return selected_;
    }

    /**
     * Setter for option selected mark
     * 
     * @param selected If this option is selected
     */
    public void setSelected(boolean selected)
    {
        this.selected_ = selected;
    }
}
