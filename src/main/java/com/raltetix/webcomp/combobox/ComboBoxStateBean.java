package com.raltetix.webcomp.combobox;

import com.raltetix.webcomp.commands.form.MultipleValuesInputStateBean;
import com.raltetix.webcomp.commands.form.ValidationException;
import com.raltetix.webcomp.utils.ObjectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class ComboBoxStateBean extends MultipleValuesInputStateBean {
	
	private static final long serialVersionUID = 1544676321354L;
	private static final Logger logger_ = Logger.getLogger(ComboBoxStateBean.class);
	private String[] selected_;
	private boolean serializable_;
	private Set<String> options_ = new HashSet<String>();
	
	public ComboBoxStateBean(boolean required) {
		super(required);
	}
	
	/**
	 * Get the first selected value.
	 * @return first selected value, or null if nothing is selected.
	 */
	public String getValue() {
		if (selected_ != null && selected_.length > 0) {
			return selected_[0];
		}
		return null;
	}
	
	public String[] getValues() {
		return selected_;
	}
	
	@Override
	public Object getObjectValue() {
		if (selected_ != null && serializable_) {
			Object[] temp = new Object[selected_.length]; 
			try {
				for (int i=0; i<selected_.length; i++) {
					temp[i] = ObjectUtils.deserializeObject(selected_[i]);
				}
				return temp;
			} catch (Exception exc) {
				logger_.error("Impossible to deserialize objects", exc);
			}
			return null;
		} 
		return selected_;
	}
	
	public List getValuesList() throws IOException, ClassNotFoundException {
		ArrayList list = new ArrayList(selected_.length);
		for (int i=0; i<selected_.length; i++) {
			if (serializable_) {
				list.add(i, ObjectUtils.deserializeObject(selected_[i]));
			} else {
				list.add(i, selected_[i]);
			}
		}
		return list;
	}
	
	/**
	 * Records a value the page offers (an option, a check box or a radio button).
	 * @param value the value as printed in the page
	 */
	public void addOption(String value) {
		options_.add(value);
	}
	
	/**
	 * A serializable state takes only the values the page offered, since they are deserialized.
	 */
	@Override
	protected void parseValue(String[] value) throws ValidationException {
		for (int i=0; i<value.length; i++) {
			if (serializable_ && !options_.contains(value[i])) {
				throw new ValidationException("Value is not one of the options", getId(), value[i]);
			}
		}
		selected_ = value;
	}
	
	@Override
	public void clear() {
		selected_ = new String[0];
	}
	
	@Override
	public String[] getStringValues() {
		return selected_;
	}
	
	public boolean isSelected(String value) {
		for (int i=0; i<selected_.length; i++) {
			if (selected_[i].equals(value)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isSerializable() {
		return serializable_;
	}
	
	public void setSerializable(boolean serializable) {
		this.serializable_ = serializable;
	}
	
}
