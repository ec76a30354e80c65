package com.raltetix.xweb.cachemgr;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * Starts the cache manager and puts it under CACHE_MGR in application scope. The settings
 * <code>cachemgr.disabled</code>, <code>cachemgr.readonly</code> and <code>cachemgr.hidden</code>
 * list (comma separated) the caches with that flag.
 */
public class CacheManagerInitializer {

	private static final Logger logger_ = Logger.getLogger(CacheManagerInitializer.class);

	/** The application attribute the tags find the manager under. */
	public static final String CACHE_MGR = "CACHE_MGR";

	private static final CacheManagerInitializer instance_ = new CacheManagerInitializer();

	private static CacheManager cacheManager_;

	/**
	 * @return the one instance
	 */
	public static CacheManagerInitializer getInstance() {
		return instance_;
	}

	/**
	 * Creates the cache manager from the settings and publishes it.
	 */
	public void init(Properties settings, ServletContext context) {
		cacheManager_ = new CacheManager(names(settings, "cachemgr.disabled"),
				names(settings, "cachemgr.readonly"), names(settings, "cachemgr.hidden"));
		context.setAttribute(CACHE_MGR, cacheManager_);
		logger_.info("Cache manager started");
	}

	/**
	 * @return the cache manager started by init
	 */
	public static CacheManager getCacheManager() {
		return cacheManager_;
	}

	private static Set<String> names(Properties settings, String key) {
		Set<String> names = new HashSet<String>();
		for (String name : settings.getProperty(key, "").split(","))
			if (name.trim().length() > 0)
				names.add(name.trim());
		return names;
	}
}
