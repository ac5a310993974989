package com.brirono.gcc.util.dps.cache.listener.event;

import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.ICacheEventListener;
import com.brirono.gcc.util.log.log4j.LogManager;

import org.apache.log4j.Logger;

/**
 * Listener de trazas de eventos de cache.
 * 
 *
 */
public class CacheLoggingListener implements ICacheEventListener {

	/**
	 * Static, so every instance writes to the same logger; only the three flags below are per
	 * instance.
	 */
	private static final Logger 	log 		= LogManager.getLogger ( CacheLoggingListener.class );
	private boolean logAdd=true;
	private boolean logRemove=true;
	private boolean logRead=true;

	/**
	 * Metodo traza el alta de un elemento en la cache con el metodo log Implementa CACHE_OP_CONTINUE 
	 * 
	 */
	public int addElement ( final Cache cache, final Object element ) {
		if (isLogAdd()) {
			// The guard skips building the message, and so the element's toString, when debug is
			// off.
			if (log.isDebugEnabled()) {
				log.debug ("Add Element to cache " + cache.getName() + " Element:" + element );
			}
		}
		// Only logs, never vetoes, so the cache operation always goes on.
		return Cache.CACHE_OP_CONTINUE;
	}
	
	/**
	 * Metodo traza el delete de un elemento en la cache con el metodo log 
	 * Implementa CACHE_OP_CONTINUE 
	 */
	public int removeElement ( final Cache cache, final Object element ) {
		if (isLogRemove()) {
			if (log.isDebugEnabled()) {
				log.debug ("Remove Element to cache " + cache.getName() + " Element:" + element );
			}
		}
		return Cache.CACHE_OP_CONTINUE;
	}
	
	/**
	 * Same pattern as addElement, gated by the logRead flag.
	 */
	public int readElement ( final Cache cache, final Object element ) {
		if (isLogRead()) {
			if (log.isDebugEnabled()) {
				log.debug ("Read Element to cache " + cache.getName() + " Element:" + element );
			}
		}
		return Cache.CACHE_OP_CONTINUE;
	}
	/**
	 * @return whether additions are logged (true by default)
	 */
	public boolean isLogAdd() {
		return logAdd;
	}
	/**
	 * @param logAdd
	 */
	public void setLogAdd(boolean logAdd) {
		this.logAdd = logAdd;
	}
	/**
	 * @return whether removals are logged (true by default)
	 */
	public boolean isLogRemove() {
		return logRemove;
	}
	/**
	 * @param logRemove
	 */
	public void setLogRemove(boolean logRemove) {
		this.logRemove = logRemove;
	}
	/**
	 * @return whether reads are logged (true by default)
	 */
	public boolean isLogRead() {
		return logRead;
	}
	/**
	 * @param logRead
	 */
	public void setLogRead(boolean logRead) {
		this.logRead = logRead;
	}
}
