/*
 * A dataset filter that tests whether a named property of an object is null, or non-null when
 * notMode is set. applyFilter reads the property through ObjectUtils and treats any failure during
 * the lookup as a rejection. getFilterString renders the condition as text, and the filter carries
 * no parameters.
 */
package com.raltetix.webcomp.dataset.filter;

import com.raltetix.webcomp.utils.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class IsNullFilterCondition implements DatasetFilter {

	private static final long serialVersionUID = 3904634855555069459L;

	private static final Logger logger_ = Logger.getLogger(IsNullFilterCondition.class);	
	
	public IsNullFilterCondition(String fieldName, boolean notMode) {
		fieldName_ = fieldName;
		notMode_ = notMode;
	}
	
	final private String fieldName_;
	
	final private boolean notMode_;
	
	
	public boolean applyFilter(Object o) {
		try {
			boolean isNull = ObjectUtils.getProperty(fieldName_, o) == null;
			
			// The two flags must differ for a pass: with notMode false a null value passes, and
			// with notMode true only a non-null value passes.
			if (isNull != notMode_) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			logger_.error("Error applying isNull filter on field " + fieldName_, e);
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see DatasetFilter#getFilterParams()
	 */
	public List getFilterParams() {
		return Collections.emptyList();
	}

	/*
	 * (non-Javadoc)
	 * @see DatasetFilter#getFilterString()
	 */
	public String getFilterString() {
		// For example, field "age" with notMode true gives "age is not null".
		return new StringBuffer(fieldName_).append(" is ").append(notMode_ ? "not" : "").append(" null").toString();
	}


}
