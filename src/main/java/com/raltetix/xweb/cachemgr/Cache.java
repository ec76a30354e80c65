package com.raltetix.xweb.cachemgr;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * One named cache: entries with their expiry times, and the hits and misses of the lookups.
 * A disabled cache stores nothing and a read-only one adds or replaces nothing; a hidden one is
 * left out of the cache list.
 */
public class Cache {

	private static final Logger logger_ = Logger.getLogger(Cache.class);

	/** An entry: the value and when it expires, in milliseconds (0 or less: never). */
	private static class Entry {
		final Object value_;
		final long expiresAt_;

		Entry(Object value, long expiresAt) {
			value_ = value;
			expiresAt_ = expiresAt;
		}
	}

	private final String name_;
	private final boolean enabled_;
	private final boolean readOnly_;
	private final boolean hidden_;
	private final Map<Object, Entry> entries_ = new LinkedHashMap<Object, Entry>();
	private long hits_ = 0;
	private long misses_ = 0;

	/**
	 * @param name the cache name
	 * @param enabled false: nothing is stored
	 * @param readOnly true: nothing is added or replaced
	 * @param hidden true: left out of the cache list
	 */
	public Cache(String name, boolean enabled, boolean readOnly, boolean hidden) {
		name_ = name;
		enabled_ = enabled;
		readOnly_ = readOnly;
		hidden_ = hidden;
	}

	/**
	 * Returns the live value under the key, or null; an expired entry is removed.
	 * @param countStats true: the lookup counts as a hit or a miss
	 */
	public synchronized Object get(Object key, boolean countStats) {
		Entry entry = entries_.get(key);
		if (entry != null && entry.expiresAt_ > 0 && entry.expiresAt_ <= System.currentTimeMillis()) {
			entries_.remove(key);
			entry = null;
		}
		if (countStats) {
			if (entry == null)
				misses_++;
			else
				hits_++;
		}
		return entry == null ? null : entry.value_;
	}

	/**
	 * Stores the value under the key until expiresAt (milliseconds; 0 or less: never).
	 */
	public synchronized void put(Object key, Object value, long expiresAt) {
		if (enabled_ && !readOnly_)
			entries_.put(key, new Entry(value, expiresAt));
	}

	/**
	 * @return the number of entries, expired ones not yet removed included
	 */
	public synchronized int size() {
		return entries_.size();
	}

	/**
	 * @return a copy of the keys, in the order they were first stored
	 */
	public synchronized Set<Object> keySet() {
		return new LinkedHashSet<Object>(entries_.keySet());
	}

	/**
	 * @return when the entry expires, or null if it never does or is absent
	 */
	public synchronized Date getExpirationTime(Object key) {
		Entry entry = entries_.get(key);
		return (entry == null || entry.expiresAt_ <= 0) ? null : new Date(entry.expiresAt_);
	}

	/**
	 * @return the size in bytes of the value under the key (0 if absent)
	 */
	public synchronized long getSizeByte(Object key) {
		Entry entry = entries_.get(key);
		return entry == null ? 0 : sizeOf(entry.value_);
	}

	/**
	 * @return the size in bytes of all values
	 */
	public synchronized long getSizeByte() {
		long size = 0;
		for (Entry entry : entries_.values())
			size += sizeOf(entry.value_);
		return size;
	}

	/**
	 * A text counts its UTF-8 bytes, any other value its serialized bytes (0 if it cannot be
	 * serialized).
	 */
	private static long sizeOf(Object value) {
		if (value instanceof String)
			return ((String) value).getBytes(StandardCharsets.UTF_8).length;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return bytes.size();
		} catch (Exception e) {
			logger_.debug("Size of a cached value not known", e);
			return 0;
		}
	}

	/** @return the cache name */
	public String getName() {
		return name_;
	}

	/** @return the lookups that found a live value */
	public synchronized long getHits() {
		return hits_;
	}

	/** @return the lookups that found nothing */
	public synchronized long getMisses() {
		return misses_;
	}

	/** @return false if the cache stores nothing */
	public boolean isEnabled() {
		return enabled_;
	}

	/** @return true if the cache adds or replaces nothing */
	public boolean isReadOnly() {
		return readOnly_;
	}

	/** @return true if the cache is left out of the cache list */
	public boolean isHidden() {
		return hidden_;
	}
}
