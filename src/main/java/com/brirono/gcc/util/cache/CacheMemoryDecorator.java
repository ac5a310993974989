package com.brirono.gcc.util.cache;

import com.brirono.gcc.util.CacheableIfc;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Decorador que gestiona la memoria máxima de una caché.
 * Elimina los objetos en caché que llevan mas tiempo sin usar ( LRU ).
 */
public class CacheMemoryDecorator extends CacheDecorator {
	private static Logger _logger = LogManager.getLogger( CacheMemoryDecorator.class );
	public static String NAME_MAXSIZE = "maxSize"; 
	/**
	 * The default of 10000 bytes applies when maxSize is missing, non-numeric, not a String, or 0.
	 */
	private long  DEFAULT_MAXBYTES = 10000L;
	private long  MAXBYTES = DEFAULT_MAXBYTES; //Valor por defecto
	/**
	 * Sum of getLength() over the entries stored through this decorator. It rises in put and falls
	 * in remove.
	 */
	private int _numBytes = 0; //Ocupación actual    
    
	public CacheMemoryDecorator( CacheIfc aDecorated ) {
		super( aDecorated );		
	}
	
	public void init( Properties aProps ) {
		try {
			MAXBYTES = Long.parseLong( (String)aProps.get( NAME_MAXSIZE ) );
			if ( MAXBYTES == 0 ) {				
				MAXBYTES = DEFAULT_MAXBYTES;
			}
		} catch ( Exception ce ) {
			MAXBYTES = DEFAULT_MAXBYTES;
		}
		if ( _logger.isDebugEnabled() ) {
			_logger.info( new StringBuffer().append( "INI: CacheMemoryDecorator. MAXBYTES: " ).append( MAXBYTES ).toString() );
		}
		getDecorated().initialize( aProps ); 
	}	
	
	/**
	 * @param aKey Clave
	 * @return CacheableIfc Objeto correspondiente a la clave
	 */
    public CacheableIfc get( Object aKey ) throws Throwable {
    	// The wrapped cache holds CachedObject wrappers, so entries must be stored through this
    	// decorator. A hit refreshes the access time that eviction uses.
    	CachedObject cachedObj = (CachedObject)getDecorated().get( aKey );
    	if ( cachedObj != null ) {
    		cachedObj.updateLastAccess();
    		return cachedObj.getCacheable();
    	} else {
    		return null;
    	}
    }

	/**
	 * @param aKey Clave
	 * @param aCacheable Objeto cacheable
	 */
    public void put( Object aKey, CacheableIfc aCacheable ) throws Throwable {    	
    	// An object larger than MAXBYTES is logged and not stored. An object of exactly MAXBYTES
    	// fits only into an empty cache.
    	if ( aCacheable.getLength() <= MAXBYTES ) {
	    	// The old copy of the same key is taken off first, so the room check counts it once.
	    	remove( aKey );
	    	// Evicts the least recently used entries until the object fits. The loop always stops,
	    	// because an empty cache always fits.
	    	while ( !hasEnoughFreeMemory( aCacheable ) ) {
		    	if ( _logger.isDebugEnabled() ) {
		    		_logger.info( new StringBuffer().append( "CacheMemoryDecorator. No tiene suficiente memoria libre (Memoria utilizada: " )
		    			.append( _numBytes ).append( " bytes [MAX: " ).append( MAXBYTES ).append( "]).").toString() );
		    	}
	    		removeOlder();
	    	}
	    	if ( _logger.isDebugEnabled() ) {
	    		_logger.info( new StringBuffer().append( "=> INI CacheMemoryDecorator.put. Memoria utilizada: " ).append( _numBytes )
	    			.append( " bytes [MAX: " ).append( MAXBYTES ).append( "].").toString() );
	    	}
	    	CachedObject cachedObj = new CachedObject( aCacheable );
	    	getDecorated().put( aKey, cachedObj );
	    	_numBytes += cachedObj.getLength();
	    	if ( _logger.isDebugEnabled() ) {
	    		_logger.info( new StringBuffer().append( "<= END CacheMemryDecorator.put. Memoria utilizada: " ).append( _numBytes )
	    			.append( " bytes [MAX: " ).append( MAXBYTES ).append( "].").toString() );
	    	}
    	} else {
    		remove( aKey );
    		_logger.info( " WARN CacheMemoryDecorator. El documento no se ha guardado en la cache ya que su tamaño supera el máximo permitido." );
    	}
    }

    public CacheableIfc remove( Object aKey ) throws Throwable {
    	// Only an entry that is found is subtracted, so removing an absent key leaves _numBytes
    	// unchanged.
    	CachedObject cachedObj = (CachedObject)getDecorated().remove( aKey );
    	if ( cachedObj == null ) {
    		return null;
    	}
    	_numBytes -= cachedObj.getLength();
    	return cachedObj.getCacheable();    	    	    	
    }
    
    /**
     * Indica si hay espacio libre para guardar el objeto.
     * @param aCacheable Objeto cacheable
     * @return <code>true</code> si cabe el objeto en memoria, <code>false</code> en caso contrario.
     */
    private boolean hasEnoughFreeMemory( CacheableIfc aCacheable ) {
    	// An empty cache accepts anything. Otherwise the comparison is strict: with MAXBYTES 10000
    	// and 6000 bytes used, 3999 bytes fit and 4000 do not.
    	boolean bool = false;
    	int length = aCacheable.getLength();
    	if ( getDecorated().isEmpty() ) {
    		bool = true;
    	}
    	if ( !bool ) {
    		bool = ( _numBytes + length ) < MAXBYTES;
    	}
    	if ( !bool ) {
    		if ( _logger.isDebugEnabled() ) {
    			_logger.debug( new StringBuffer().append( "CacheMemoryDecorator. No tiene sufiente memoria libre para guardar " ).append( length )
    					.append( " bytes [hay: " ).append( _numBytes ).append( "].").toString() );
    		}
    	}
    	return bool;
    }
    
    /**
     * Obtiene la struct correspondiente a la clave dada. 
     * @param aKey Clave
     * @return Struct Objeto correspondiente a la clave
     */
    private CachedObject getCachedObject( Object aKey ) throws Throwable {
    	return (CachedObject)getDecorated().get( aKey );
    }
    
    /**
     * Borra el objeto mas antiguo (menos usado LRU).
     */
    private void removeOlder() throws Throwable {
    	// Scans for the smallest last-access time. On a tie the first key seen is kept. This runs
    	// only when the cache is not empty, so olderKey is set.
    	Iterator iter = getDecorated().keysIterator();
    	CachedObject olderCObj = null; 
    	Object olderKey = null;
    	CachedObject cachedObj = null;
    	Object key = null;
    	while ( iter.hasNext() ) {    		
    		key = iter.next();
    		cachedObj = getCachedObject( key );
			if ( olderCObj == null ) { 
				olderCObj = cachedObj;
				olderKey = key;
			} else if ( olderCObj.getLastAccessTime() > cachedObj.getLastAccessTime() ) {
				olderCObj = cachedObj;
				olderKey = key;
			}    					
    	}
    	if ( _logger.isDebugEnabled() ) { 
    		_logger.debug( new StringBuffer().append( "CacheMemoryDecorator. Se borra la instancia con el acceso mas antiguo (" )
    			.append( olderKey.toString() ).append( ")." ).toString() );
    	}
    	// Going through this class's remove lowers _numBytes by the evicted length.
    	remove( olderKey );   	
    }
	
	/**
	 * Struct con la info de control del objeto en cache.
	 */ 
	private class CachedObject implements CacheableIfc {
		private long _lastAccessTime;
		private CacheableIfc _cacheable;
		
		public CachedObject( CacheableIfc aCacheable ) {
			_cacheable = aCacheable;
			// Creation counts as the first access.
			_lastAccessTime = System.currentTimeMillis();    	
		}
		
    	public CacheableIfc getCacheable() {
    		return _cacheable;
    	}
    	
    	public int hashcode() {
    		return _cacheable.hashCode();
    	}
    	
    	public void updateLastAccess() {
    		_lastAccessTime = System.currentTimeMillis();    		
    	}
    	
		public long getLastAccessTime() {
			return _lastAccessTime;
		}
		
		public int getLength() {
			return _cacheable.getLength();
		}
    }
}
