package com.raltetix.xweb.cachemgr;

import org.apache.log4j.Logger;

/**
 * A cache lifetime given as text: a number with an optional unit, "s", "m", "h" or "d" ("90s",
 * "2h"); a bare number is in minutes, as the cacheLifeTime of the cache tags. Text that does not
 * parse is logged and gives one hour.
 */
public class CacheLifetime {

	private static final Logger logger_ = Logger.getLogger(CacheLifetime.class);
	private static final String UNITS = "smhd";
	private static final long[] UNIT_MILLIS = { 1000L, 60 * 1000L, 60 * 60 * 1000L, 24 * 60 * 60 * 1000L };
	private static final long DEFAULT_MILLIS = 60 * 60 * 1000L;

	private long millis_;

	/**
	 * @param lifetime the lifetime text
	 */
	public CacheLifetime(String lifetime) {
		try {
			String text = lifetime.trim().toLowerCase();
			int unit = UNITS.indexOf(text.charAt(text.length() - 1));
			if (unit < 0)
				millis_ = Long.parseLong(text) * UNIT_MILLIS[1];
			else
				millis_ = Long.parseLong(text.substring(0, text.length() - 1).trim()) * UNIT_MILLIS[unit];
		} catch (RuntimeException e) {
			logger_.error("Invalid cache lifetime [" + lifetime + "]", e);
			millis_ = DEFAULT_MILLIS;
		}
	}

	/**
	 * @return the lifetime in milliseconds
	 */
	public long getMillis() {
		return millis_;
	}
}
