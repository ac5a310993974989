/*
 * Extends the OSCache base cache so callers can remove one entry by key, clear all entries, and
 * reach the superclass's private cacheMap through reflection. The constructors pass their flags
 * straight to the superclass, and getParent returns this same object.
 */
package com.brirono.gcc.util.dps.cache;

import com.opensymphony.oscache.base.algorithm.AbstractConcurrentReadCache;

import java.lang.reflect.Field;

public class OSCacheWrapper extends com.opensymphony.oscache.base.Cache {

	private static final long serialVersionUID = 1L;

	public OSCacheWrapper(boolean useMemoryCaching, boolean useUnlimitedDisk, boolean overflowPersistence) {
		super(useMemoryCaching, useUnlimitedDisk, overflowPersistence);
	}

	public OSCacheWrapper(boolean useMemoryCaching, boolean useUnlimitedDisk, boolean overflowPersistence, boolean blocking, String algorithClass, int capacity) {
		super(useMemoryCaching, useUnlimitedDisk, overflowPersistence, blocking, algorithClass, capacity);
	}

	public void removeElement(String key) {
		removeEntry(key);
	}

	public void cleanAll() {
		clear();
	}

	/**
	 * Reads the private "cacheMap" field of the OSCache superclass through reflection.
	 * @return the internal map, or null if it cannot be accessed
	 */
	public AbstractConcurrentReadCache _getInternalMap(){

		AbstractConcurrentReadCache cacheMap=null;

		try {
			// getClass() is the runtime class, so in a subclass of this wrapper the lookup lands
			// on this wrapper, finds no field and yields null.
			Field f = this.getClass().getSuperclass().getDeclaredField("cacheMap");
			f.setAccessible(true);

			cacheMap=(AbstractConcurrentReadCache)f.get(this);
		}catch (Throwable e) {
			e.printStackTrace();
		}

		return cacheMap;
	}

	public com.opensymphony.oscache.base.Cache getParent(){
		return this;
	}
}
