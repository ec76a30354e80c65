package com.raltetix.xweb.entities;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * Names the anonymous visitors that TrackingTag records, where the setting
 * <code>tracking.anonymous</code> (true or false, default false) allows tracking them.
 */
public class TrackingIdGenerator {

	private static final Logger logger_ = Logger.getLogger(TrackingIdGenerator.class);

	private static final TrackingIdGenerator instance_ = new TrackingIdGenerator();

	private final AtomicLong next_ = new AtomicLong(System.currentTimeMillis());

	private boolean anonymous_ = false;

	/**
	 * @return the one instance
	 */
	public static TrackingIdGenerator getInstance() {
		return instance_;
	}

	/**
	 * Reads the setting <code>tracking.anonymous</code>.
	 */
	public void init(Properties settings, ServletContext context) {
		anonymous_ = Boolean.valueOf(settings.getProperty("tracking.anonymous", "false").trim()).booleanValue();
		logger_.info("anonymous tracking " + (anonymous_ ? "allowed" : "not allowed"));
	}

	/**
	 * @return a new name for an anonymous visitor ("anonymous-" and a number), or null where
	 *         anonymous tracking is not allowed
	 */
	public String getTrackingUserName() {
		return anonymous_ ? "anonymous-" + next_.getAndIncrement() : null;
	}
}
