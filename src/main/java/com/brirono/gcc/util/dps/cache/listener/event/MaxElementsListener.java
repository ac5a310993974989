package com.brirono.gcc.util.dps.cache.listener.event;

import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.ICacheEventListener;
import com.brirono.gcc.util.dps.cache.elements.IHitsElement;
import com.opensymphony.oscache.base.CacheEntry;
import com.opensymphony.oscache.base.algorithm.AbstractConcurrentReadCache;

import java.util.Iterator;
import java.util.Map;

/**
 * Listener que busca el elemento "menos usado" y lo borra.
 * Parametrizar con 'maxElements' para indicar cual
 * es el numero maximo de elementos permitidos en la cache
 * por defecto es de 1024 registros.
 */
public class MaxElementsListener implements ICacheEventListener {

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
	 * Metodo incrementa el contador de lecturas del elemento y, si la cache
	 * supera el maximo de elementos, borra el menos usado
	 */
	public int readElement ( final Cache cache, final Object element ) {
		if (IHitsElement.class.isInstance(element)) {
			IHitsElement hitElement=(IHitsElement) element;
			// The hit is counted before the size check, so the element just read is less likely to
			// be the one evicted.
			hitElement.incrementHit();
			final AbstractConcurrentReadCache internalMap = cache.getCacheMap()._getInternalMap();
			final int cacheSize=internalMap.size();
			// Strictly greater. With the default 1024, eviction starts at 1025 entries and removes
			// only one entry per read; adds never trigger it.
			if (cacheSize>maxElements) {
				cleanLessUsed(cache);
			}
		}
		return Cache.CACHE_OP_CONTINUE;
	}

	private void cleanLessUsed(Cache cache) {
		final AbstractConcurrentReadCache internalMap = cache.getCacheMap()._getInternalMap();
		final Iterator it=internalMap.entrySet().iterator();
		// Any count below Integer.MAX_VALUE qualifies. On equal counts, the first entry met in
		// iteration order is kept as the victim.
		int ilessUsed=Integer.MAX_VALUE;
		Object pkLessUsed=null;
		while (it.hasNext()) {
			final Map.Entry entry = (Map.Entry)it.next();
			final Object o=((CacheEntry) entry.getValue()).getContent();
			if (IHitsElement.class.isInstance(o)) {
				IHitsElement hitElement=(IHitsElement) o;
				if (hitElement.getHitCount()<ilessUsed) {
					pkLessUsed=entry.getKey();
					ilessUsed=hitElement.getHitCount();
				}
			}
		}
		// Null when no entry is an IHitsElement, and then nothing is removed.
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
