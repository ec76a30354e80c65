/*
 * Holds the text of a single-line input and checks new input from the browser against an optional
 * length limit and regular expression before storing it.
 */
package com.raltetix.webcomp.commands.form;

public class TextInputStateBean extends SingleValueInputStateBean {

	private static final long serialVersionUID = 1564895446425465754L;

	private String value_;

	private String validationRule_;
	
	private Integer maxLength_;
	
	public TextInputStateBean(boolean required) {
		super(required);
	}
	
	public String getValue() {
		return value_;
	}

	@Override
	public Object getObjectValue() {
		return value_;
	}
	
	@Override
	protected void parseValue(String fromUI) throws Exception {
		// Null input returns at once and leaves value_ as it was.
		if (fromUI == null) return;
		
		// With maxLength_ set to 5, "abcde" passes and "abcdef" throws, because 6 > 5.
		if (maxLength_ != null &&
				fromUI.length() > maxLength_)
			throw new Exception("String is longer than " + maxLength_);
		
		// String.matches requires the whole string to match. The rule [0-9]+ accepts 123 and
		// rejects 12a.
		if (validationRule_ != null &&
				! fromUI.matches(validationRule_))
			throw new Exception("String does not match the specified constraint");
		
		//If everything is ok store string value
		this.value_ = fromUI;
	}
	
	public String getValidationRule() {
		return validationRule_;
	}

	public void setValidationRule(String validationRule) {
		validationRule_ = validationRule;
	}

	@Override
	public String getStringValue() {
		return value_;
	}	
	
	@Override
	public void clear() {
		value_ = null;
	}
	
	public void setMaxLength(Integer maxLength) {
		maxLength_ = maxLength;
	}


}
