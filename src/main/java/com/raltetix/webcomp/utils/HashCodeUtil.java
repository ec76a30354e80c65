package com.raltetix.webcomp.utils;

/**
 * Builds hash codes field by field, as in <code>result = hash(hash(23, a), b)</code>.
 */
public class HashCodeUtil {

	private static final int PRIME_ = 37;

	/**
	 * @param seed the hash of the fields so far
	 * @param field a field, possibly null
	 * @return the hash with the field's hash code mixed in
	 */
	public static int hash(int seed, Object field) {
		return seed * PRIME_ + (field == null ? 0 : field.hashCode());
	}
}
