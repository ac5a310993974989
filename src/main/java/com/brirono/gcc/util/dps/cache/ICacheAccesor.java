package com.brirono.gcc.util.dps.cache;

/**
 * Every call receives the cache being queried, so one accessor instance can serve several caches.
 */
public interface ICacheAccesor {

	/**
	 * Gets element
	 * @param key key for searching the element
	 * @return search element
	 */
	Object getElement(Object key, Cache cache);

	/**
	 * Gets elements matching a key
	 * @param key key for searching the elements
	 * @return search elements
	 */
	Object[] getElements(Object key, Cache cache);

	String getObjRef();
}
