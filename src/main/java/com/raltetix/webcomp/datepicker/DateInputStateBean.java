/*
 * Holds the date value of one form input and converts between typed text and a Date through a
 * SimpleDateFormat. parseValue reads input into the value, with null or empty text clearing it.
 * getStringValue formats the value back with the same pattern.
 */
package com.raltetix.webcomp.datepicker;

import com.raltetix.webcomp.commands.form.SingleValueInputStateBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateInputStateBean extends SingleValueInputStateBean {
	private static final long serialVersionUID = 978132321401040L;
	private Date value_;
	private SimpleDateFormat pattern_;

	public DateInputStateBean(String pattern, boolean required) {
		this(new SimpleDateFormat(pattern), required);
	}

	public DateInputStateBean(SimpleDateFormat pattern, boolean required) {
		super(required);
		this.pattern_ = pattern;
	}

	public Date getValue() {
		return value_;
	}

	public Object getObjectValue() {
		return getValue();
	}

	public void setValue(Date value) {
		value_ = value;
	}

	protected void parseValue(String value) throws ParseException {
		if (value == null || value.length() == 0)
			value_ = null;
		else {
			// A ParseException propagates and leaves the previous value in place.
			value_ = pattern_.parse(value);
		}
	}

	public String getPattern() {
		return pattern_.toPattern();
	}

	/**
	 * Keeps the current value, so later formatting uses the new pattern.
	 */
	public void setPattern(String pattern) {
		pattern_ = new SimpleDateFormat(pattern);
	}

	public String getStringValue() {
		// An unset date shows as an empty field rather than failing in format.
		if (value_ == null)
			return "";
		
		return pattern_.format(getValue());
	}

	public void clear() {
		value_ = null;
	}
}
