package com.raltetix.webcomp.commands.form;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * State bean used by DoubleInputTag components
 * 
 */
public class DoubleInputStateBean extends SingleValueInputStateBean
{

	private static final long serialVersionUID = 3636106500980690866L;
	
	/**
	 * This is the separator new Double(String) accepts. Any configured separator is mapped to it
	 * before parsing.
	 */
	public static final char DECIMAL_SEPARATOR = '.';
	
	private Double value_;
	
	private Double maxValue_;
	private Double minValue_;
	
	private String stringValue_;	
	
	private String pattern_;
	private Character decimalSeparator_;
	private Integer maxDecimal_;

	
	public DoubleInputStateBean(boolean required)
	{
		super(required);
	}
	
	@Override	
    public String getStringValue()
	{
		// Without a pattern, the text as last typed or set is returned unchanged. With a pattern
		// the number is reformatted; for example, pattern "0.000" shows 2.5 with three decimals.
		if (value_ == null)
			return "";
		
		if (pattern_ != null)
		{
			DecimalFormat formater = new DecimalFormat(pattern_);	
			return formater.format(value_.doubleValue());
		}
		else
		   return stringValue_;
	}	
	
	
    protected void parseValue(String value) throws Exception
	{
    	// Empty or null input means no value, not a parse error.
    	if (value == null || value.length() == 0)
    	{
    		value_ = null;
    		return;
    	}

		//save string value (needed to show the user the value just typed if a validaion error occurs)		
    	stringValue_ = value;
    	
    	//adjust value replacing the decimal separator with '.' used to create the Double object
		if (decimalSeparator_ != null)
			value = value.replace(decimalSeparator_.charValue(), DECIMAL_SEPARATOR);
		
    	// Text that is not a number throws NumberFormatException here. value_ stays unchanged,
    	// while stringValue_ already holds the new text.
    	Double parsedValue = new Double(value);
	
    	//controlla che il numero sia con il massimo numero di cifre decimali ammesse
		if (maxDecimal_ != null)
		{
			// Decimals are counted in the normalised text. For example, with maxDecimal 2 and
			// separator ',', the input "3,145" becomes "3.145" and is rejected for three decimals.
			int index = value.indexOf(DECIMAL_SEPARATOR);
			if (index > -1)
			{
				String decimals = value.substring(index+1);
				if (decimals.length() > maxDecimal_.intValue())
				   throw new Exception("The number of decimals must be " + 
				    maxDecimal_.toString());
			}
			
		}
			
    	//controlla che il numero non superi il valore massimo ed il valore minimo
    	if (maxValue_ != null)
    		if (parsedValue.compareTo(maxValue_) > 0)
    			throw new Exception("Value is bigger than maximum value");
    	
       	// Both bounds are inclusive; only values strictly outside them are rejected.
       	if (minValue_ != null)
    		if (parsedValue.compareTo(minValue_) < 0)
    			throw new Exception("Value is smaller than minimum value");

       	//se i controlli vanno a buon fine il valore è ritenuto valido
        value_ = parsedValue;		
	}
	
	public void clear()
	{
		value_ = null;
	}
		
	public Double getValue()
	{
		return value_;
	}

	public Object getObjectValue()
	{
		return value_;
	}
		

	public Double getMaxValue() {
		return maxValue_;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue_ = maxValue;
	}
	
	public void setMaxValue(double maxValue) {
		this.maxValue_ = new Double(maxValue);
	}
	
	public Double getMinValue() {
		return minValue_;
	}

	public void setMinValue(Double minValue) {
		this.minValue_ = minValue;
	}
	
	public void setMinValue(double minValue) {
		this.minValue_ = new Double(minValue);
	}

	public Character getDecimalSeparator() {
		return decimalSeparator_;
	}

	public void setDecimalSeparator(Character decimalSeparator) {
		this.decimalSeparator_ = decimalSeparator;
	}

	public String getPattern() {
		return pattern_;
	}

	public void setPattern(String pattern) {
		this.pattern_ = pattern;
	}
	
	/**
	 * Applies the bounds but not the decimals limit or separator. On success the text becomes the
	 * Double.toString form without exponent (2.5 gives "2.5", 1.0E7 gives "10000000"), and any
	 * earlier error is cleared.
	 */
	public void setDoubleValue(Double value) throws ValidationException
	{
		//le stesse operazioni di parsing della stringa vanno eseguite anche per un Double
    	//controlla che il numero non superi il valore massimo ed il valore minimo
		if (maxValue_ != null)
    		if (value.compareTo(maxValue_) > 0)
    			throw new ValidationException("Value is bigger than maximum value", 
    				getId(), value.toString());
    	
       	if (minValue_ != null)
    		if (value.compareTo(minValue_) < 0)
    			throw new ValidationException("Value is smaller than minimum value", 
    				getId(), value.toString());
       	
       	this.value_ = value;
       	stringValue_ = value.toString().indexOf('E') == -1 ? value.toString()
       			: new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
       	setError((ValidationException)null);
	}

	public Integer getMaxDecimal()
	{
		return maxDecimal_;
	}

	public void setMaxDecimal(Integer maxDecimals)
	{
		this.maxDecimal_ = maxDecimals;
	}


}
