package com.raltetix.xweb.cachemgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

/**
 * The named caches of the application; the tags find it under CACHE_MGR in application scope.
 * Application entries live in the manager's caches. Per-session entries live in caches of the
 * same name kept in the session, so they end with it and are not listed.
 */
public class CacheManager {

	private static final String SESSION_PREFIX = CacheManager.class.getName() + ".";

	private final Map<String, Cache> caches_ = new TreeMap<String, Cache>();
	private final Set<String> disabled_;
	private final Set<String> readOnly_;
	private final Set<String> hidden_;

	/**
	 * @param disabled names of the caches that store nothing
	 * @param readOnly names of the caches that add or replace nothing
	 * @param hidden names of the caches left out of the cache list
	 */
	public CacheManager(Set<String> disabled, Set<String> readOnly, Set<String> hidden) {
		disabled_ = disabled;
		readOnly_ = readOnly;
		hidden_ = hidden;
	}

	/**
	 * @return the names of the application caches, sorted
	 */
	public synchronized Enumeration getCacheNames() {
		return Collections.enumeration(new ArrayList<String>(caches_.keySet()));
	}

	/**
	 * @return the application cache of that name, or null
	 */
	public synchronized Cache getCache(String name) {
		return caches_.get(name);
	}

	/**
	 * @return the application cache of that name, created if absent
	 */
	public synchronized Cache addCache(String name) {
		Cache cache = caches_.get(name);
		if (cache == null) {
			cache = newCache(name);
			caches_.put(name, cache);
		}
		return cache;
	}

	/**
	 * @return the live application entry, or null (a miss)
	 */
	public Object getCachedObject(String name, Object key) {
		return addCache(name).get(key, true);
	}

	/**
	 * Stores an application entry until expiresAt.
	 */
	public void addtoCache(String name, Object key, Object value, Date expiresAt) {
		addCache(name).put(key, value, expiresAt.getTime());
	}

	/**
	 * @return the entry of this session, or null (a miss)
	 */
	public Object getCachedObject(String name, Object key, HttpSession session) {
		return sessionCache(name, session).get(key, true);
	}

	/**
	 * Stores an entry of this session, kept as long as the session.
	 */
	public void addtoCache(String name, Object key, Object value, HttpSession session) {
		sessionCache(name, session).put(key, value, 0);
	}

	private Cache sessionCache(String name, HttpSession session) {
		Cache cache = (Cache) session.getAttribute(SESSION_PREFIX + name);
		if (cache == null) {
			cache = newCache(name);
			session.setAttribute(SESSION_PREFIX + name, cache);
		}
		return cache;
	}

	private Cache newCache(String name) {
		return new Cache(name, !disabled_.contains(name), readOnly_.contains(name), hidden_.contains(name));
	}
}
