package com.raltetix.webcomp.commands.form;

/**
 * State bean used by IntInputTag components: an integer value, optionally bounded by a minimum
 * and a maximum value (both inclusive).
 */
public class IntInputStateBean extends SingleValueInputStateBean
{

	private static final long serialVersionUID = 7341280963158802214L;

	private Integer value_;

	private Integer maxValue_;
	private Integer minValue_;

	public IntInputStateBean(boolean required)
	{
		super(required);
	}

	/**
	 * @return the value as text, or an empty string when there is no value
	 */
	@Override
	public String getStringValue()
	{
		return value_ == null ? "" : value_.toString();
	}

	/**
	 * Empty or null input means no value. Text that is not an integer, or a number outside the
	 * bounds, throws and leaves the stored value unchanged.
	 */
	@Override
	protected void parseValue(String value) throws Exception
	{
		if (value == null || value.length() == 0)
		{
			value_ = null;
			return;
		}
		Integer parsedValue = Integer.valueOf(value.trim());
		checkBounds(parsedValue);
		value_ = parsedValue;
	}

	private void checkBounds(Integer value) throws Exception
	{
		if (maxValue_ != null && value.compareTo(maxValue_) > 0)
			throw new Exception("Value is bigger than maximum value");
		if (minValue_ != null && value.compareTo(minValue_) < 0)
			throw new Exception("Value is smaller than minimum value");
	}

	/**
	 * Sets the value from a number. A number outside the bounds is not stored and becomes the
	 * error of the component; otherwise any earlier error is cleared.
	 */
	public void setIntegerValue(Integer value)
	{
		try
		{
			checkBounds(value);
			value_ = value;
			setError((ValidationException)null);
		}
		catch (Exception exc)
		{
			setError(new ValidationException(exc.getMessage(), getId(), value.toString()));
		}
	}

	@Override
	public void clear()
	{
		value_ = null;
	}

	public Integer getValue()
	{
		return value_;
	}

	@Override
	public Object getObjectValue()
	{
		return value_;
	}

	public void setMaxValue(Integer maxValue)
	{
		maxValue_ = maxValue;
	}

	public void setMinValue(Integer minValue)
	{
		minValue_ = minValue;
	}
}
