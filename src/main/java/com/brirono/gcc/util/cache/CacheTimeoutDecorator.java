package com.brirono.gcc.util.cache;

import com.brirono.gcc.exception.ExpiredException;
import com.brirono.gcc.util.CacheableIfc;

import java.util.Properties;

/**
 * Decorador que gestiona el timeout de los objetos guardados en caché.
 * Cada objeto guarda su instante de alta, que permite comprobar la caducidad de los objetos en caché.
 * Si un objeto ha caducado, get lanza una ExpiredException con la instancia expirada.
 */
public class CacheTimeoutDecorator extends CacheDecorator {
	public static String NAME_TIMEOUT = "timeout"; 
	/**
	 * One hour is 3,600,000 ms. It is used when timeout is missing, non-numeric or 0.
	 */
	private long  DEFAULT_TIMEOUT = 60 * 60 * 1000;
	private long  TIMEOUT = DEFAULT_TIMEOUT; // 1hora.
        
	public CacheTimeoutDecorator( CacheIfc aDecorated ) {
		super( aDecorated );		
	}
	
	public void init( Properties aProps ) {
		try {
			// getProperty returns null for a missing key, and parseLong(null) throws
			// NumberFormatException, which is caught.
			TIMEOUT = Long.parseLong( aProps.getProperty( NAME_TIMEOUT ) );
			if ( TIMEOUT == 0 ) {
				TIMEOUT = DEFAULT_TIMEOUT;
			}
		} catch ( Exception ce ) {
			TIMEOUT = DEFAULT_TIMEOUT;
		}
	}
		
	/**
	 * @param aKey Clave
	 * @return CacheableIfc Objeto correspondiente a la clave
	 */
   public CacheableIfc get( Object aKey ) throws Throwable {
	   // Age is counted from put, and reads do not extend it. An expired entry stays stored. get
	   // throws ExpiredException carrying the object, and the caller decides whether to remove it
	   // or put it again.
	   CachedObject cachedObj = (CachedObject)getDecorated().get( aKey );
	   if ( cachedObj == null ) {
		   return null;
	   } else if ( cachedObj.isExpired( TIMEOUT ) ) {
		   throw new ExpiredException( cachedObj.getCacheable() );
	   } else {
		   return cachedObj.getCacheable();
	   }
   }

   public void put( Object aKey, CacheableIfc aValue ) throws Throwable { 		
	   // A new wrapper takes the current time, so putting the same key again restarts its timeout.
	   CachedObject cachedObj = new CachedObject( aValue );
	   getDecorated().put( aKey, cachedObj );	    	
   }

   public CacheableIfc remove( Object aKey ) throws Throwable {
	   CachedObject cachedObj = (CachedObject)getDecorated().remove( aKey );
	   if ( cachedObj == null ) {
		   return null;
	   }
	   return cachedObj.getCacheable();
   }
		
	/**
	 * Struct con la info de control del objeto en cache.
	 */ 
	private class CachedObject implements CacheableIfc {
		private long _firstAccessTime;
		private CacheableIfc _cacheable;
		
		public CachedObject( CacheableIfc aCacheable ) {
			_cacheable = aCacheable;
			_firstAccessTime = System.currentTimeMillis();    	
		}
		
   	public CacheableIfc getCacheable() {
   		return _cacheable;
   	}
   	
		public long getFirstAccessTime() {
			return _firstAccessTime;
		}
		
   	public int hashcode() {
   		return _cacheable.hashCode();
   	}
   	
   	/**
   	 * Le pasamos el timeout de la clase decoradora, para poder cambiar dinámicamente
   	 * el timeout en el decorador.
   	 * @param TIMEOUT Timeout en milisegundos
   	 * @return <code>true</code> si el objeto ha caducado
   	 */
   	public boolean isExpired( long TIMEOUT ) {
   		long now = System.currentTimeMillis();
   		// Expiry is strict: put at t with TIMEOUT 3,600,000, the entry is expired from
   		// t+3,600,001.
   		return ( _firstAccessTime + TIMEOUT ) < now; 
    		
   	}
   	public int getLength() {
   		return _cacheable.getLength();
   	}
   }
}
