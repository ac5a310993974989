/*
 * Keeps cacheable values in a Hashtable keyed by any object and is the innermost store for the
 * decorators to wrap. get finds an entry by scanning every key with equals, while put, remove and
 * the iterators go straight to the table.
 */
package com.brirono.gcc.util.cache;

import com.brirono.gcc.util.CacheableIfc;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

public class CacheBasica implements CacheIfc {
	private static Logger _logger = LogManager.getLogger( CacheBasica.class );
	private Hashtable _cache = new Hashtable();
	
	public CacheBasica() {
	}
	
	public void initialize( Properties aProps ) {
	}
	
	/**
	 * Returns null when no key equals aKey, including a null aKey, because a null key never
	 * matches.
	 */
	public CacheableIfc get( Object aKey ) throws Throwable {
		_logger.debug( "=> INI CacheBasica.get..." );		
		CacheableIfc obj = null;		
		Object key = null;
		Iterator iterCache = _cache.keySet().iterator();
		while ( iterCache.hasNext() ) {
			key = iterCache.next();
			if ( ( key != null ) && ( key.equals( aKey ) ) ) {
				obj = (CacheableIfc)_cache.get( key );
			}
		}		
		_logger.debug( "<= END CacheBasica.get." );	
		return obj;
	}
	
	public void put( Object aKey, CacheableIfc aValue ) throws Throwable {
		_logger.debug( "=> INI CacheBasica.put..." );	
		// Hashtable throws NullPointerException for a null key or value, and it replaces an
		// existing entry for the same key.
		_cache.put( aKey, aValue );
		_logger.debug( "<= END CacheBasica.put." );	
	}
	
	public CacheableIfc remove( Object aKey ) throws Throwable {
		_logger.debug( "=> INI CacheBasica.remove..." );	
		CacheableIfc obj =  (CacheableIfc)_cache.remove( aKey );	
		_logger.debug( "<= END CacheBasica.remove." );
		return obj;
	}
	
	public Iterator keysIterator() {
		return _cache.keySet().iterator();
	}
	
	public Iterator valuesIterator() {
		return _cache.values().iterator();
	}
	
	public boolean isEmpty() {
		return _cache.isEmpty();
	}
}
