package com.raltetix.xweb.initialization.initializers;

import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * Settings of the profiler tag, read from the settings file: <code>profiling.enabled</code>
 * (true or false), <code>profiling.maxSamples</code> (samples kept for each profiled name) and
 * <code>profiling.scope</code> (application or session, where the samples are kept).
 */
public class ProfilingInitializer {

	private static final Logger logger_ = Logger.getLogger(ProfilingInitializer.class);

	private static final ProfilingInitializer instance_ = new ProfilingInitializer();

	private boolean enabled_ = false;

	private int maxSamples_ = 100;

	private boolean applicationScope_ = false;

	/**
	 * @return the one instance
	 */
	public static ProfilingInitializer getInstance() {
		return instance_;
	}

	/**
	 * Reads the profiling settings; missing keys keep their defaults (disabled, 100 samples,
	 * session scope).
	 */
	public void init(Properties settings, ServletContext context) {
		enabled_ = Boolean.valueOf(settings.getProperty("profiling.enabled", String.valueOf(enabled_))).booleanValue();
		maxSamples_ = Integer.parseInt(settings.getProperty("profiling.maxSamples", String.valueOf(maxSamples_)).trim());
		applicationScope_ = "application".equalsIgnoreCase(settings.getProperty("profiling.scope", "session").trim());
		logger_.info("profiling enabled " + enabled_ + ", max samples " + maxSamples_ + ", application scope " + applicationScope_);
	}

	/**
	 * @return true when the profiler tags store and report timings
	 */
	public boolean isEnabled() {
		return enabled_;
	}

	/**
	 * @return the number of samples kept for each profiled name
	 */
	public int getMaxSamples() {
		return maxSamples_;
	}

	/**
	 * @return true to keep the samples in the servlet context, false to keep them in the session
	 */
	public boolean isApplicationScope() {
		return applicationScope_;
	}
}
