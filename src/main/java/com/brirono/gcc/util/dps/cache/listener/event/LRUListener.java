package com.brirono.gcc.util.dps.cache.listener.event;

import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.ICacheEventListener;
import com.brirono.gcc.util.dps.cache.elements.ILRUElement;
import com.opensymphony.oscache.base.CacheEntry;
import com.opensymphony.oscache.base.algorithm.AbstractConcurrentReadCache;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Listener que busca el elemento "menos usado" y lo borra.
 * Parametrizar con 'maxElements' para indicar cual
 * es el numero maximo de elementos permitidos en la cache
 * por defecto es de 1024 registros.
 */
public class LRUListener implements ICacheEventListener {

	private int maxElements = 1024;
			
	/**
	 * Implementa CACHE_OP_CONTINUE
	 */		
	public int addElement ( final Cache cache, final Object element ) {
		return Cache.CACHE_OP_CONTINUE;
	}
	
	/**
	 * Implementa CACHE_OP_CONTINUE
	 */
	public int removeElement ( final Cache cache, final Object element ) {
		return Cache.CACHE_OP_CONTINUE;
	}
	
	/**
	 * Metodo actualiza la fecha de ultima lectura en el elemento
	 */
	public int readElement ( final Cache cache, final Object element ) {
		// Only reads of ILRUElement values stamp the last use and can trigger eviction. Adds never
		// evict, so the cache can grow past maxElements until such a read happens.
		if (ILRUElement.class.isInstance(element)) {
			ILRUElement lruElement=(ILRUElement) element;
			lruElement.setLastUse(new Date());
			final AbstractConcurrentReadCache internalMap = cache.getCacheMap()._getInternalMap();
			// The size counts every entry, including those that are not ILRUElement.
			final int cacheSize=internalMap.size();
			// Strictly greater, so with the default 1024 cleanup starts at 1025 entries. It then
			// removes one entry per read, not down to the limit.
			if (cacheSize>maxElements) {
				cleanLRU(cache);
			}
		}
		return Cache.CACHE_OP_CONTINUE;
	}

	/**
	 * Scans every entry on each over-limit read.
	 */
	private void cleanLRU(Cache cache) {
		final AbstractConcurrentReadCache internalMap = cache.getCacheMap()._getInternalMap();
		final Iterator it=internalMap.entrySet().iterator();
		// Starting from now means only entries last used strictly before this moment can be
		// picked. On ties, the first one in iteration order wins.
		Date leastused=new Date();
		Object pkLessUsed=null;
		while (it.hasNext()) {
			final Map.Entry entry = (Map.Entry)it.next();
			final Object o=((CacheEntry) entry.getValue()).getContent();
			if (ILRUElement.class.isInstance(o)) {
				ILRUElement timeElement=(ILRUElement) o;
				if (timeElement.getLastUse().before(leastused)) {
					pkLessUsed=entry.getKey();
					leastused=timeElement.getLastUse();
				}
			}
		}
		// Stays null when no entry is an ILRUElement or none is older than now, and then nothing
		// is removed.
		if (pkLessUsed!=null) {
			cache.removeElement(pkLessUsed);
		}
	}
	/**
	 * @return max number of elements
	 */
	public int getMaxElements() {
		return maxElements;
	}
	/**
	 * Sets max number of elements.
	 * @param maxElements
	 */
	public void setMaxElements(int maxElements) {
		this.maxElements = maxElements;
	}

}
