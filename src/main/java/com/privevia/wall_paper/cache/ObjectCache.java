/*
 * A thin static facade over the SerialCacheManager singleton that stores Serializable values by
 * string key.
 */
package com.privevia.wall_paper.cache;

import com.privevia.assemble.serialcache.SerialCacheManager;

import java.io.Serializable;

public class ObjectCache {

	public static boolean putObject(String key, Serializable value) {
		return SerialCacheManager.getInstance().put(key, value);
	}

	/**
	 * T is inferred from the caller's assignment, so the cast is unchecked and a wrong type fails
	 * where the result is assigned.
	 */
	public static <T> T getObject(String key) {
		return SerialCacheManager.getInstance().get(key);
	}

}
