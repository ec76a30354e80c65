package com.raltetix.webcomp.common;

/**
 * This interface means thats any tag implementing this interface
 * must determine a condition (true/false) and have the result
 * checked.
 */
public interface ConditionalTag {

	/**
	 * Read by ConditionTrueTag and ConditionFalseTag as each of them starts.
	 */
	public boolean isConditionTrue();
}
