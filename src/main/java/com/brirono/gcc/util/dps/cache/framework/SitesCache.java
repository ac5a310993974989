/*
 * Static access to the cache named "sites" from the CacheFactory singleton, for fetching and
 * removing ElementSites by id. Neither method throws: exceptions are logged at error level, and a
 * missing cache is only reported in debug logs.
 */
package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.CacheFactory;
import com.brirono.gcc.util.log.log4j.LogManager;

import org.apache.log4j.Logger;

/**
 * Classe implementa la comunicació amb la cache
 */
public class SitesCache {

	
	private static final Logger _logger = LogManager.getLogger( SitesCache.class );
	
	/**
	 * Obté l'element de la cache donat el seu identificador
	 * @param id del site
	 * @return ElementSites
	 */
	public static ElementSites getElementFromCache(String id){
		
		ElementSites elem = null;
		
		try
    	{	        
    		Cache c = CacheFactory.getInstance().getCache( "sites");

    		if ( c != null ) {
	            // Whatever the cache returns is cast to ElementSites, so an element of another
	            // type makes the cast throw; the catch logs that and the method returns null.
	            elem = (ElementSites)c.getElement(id, true);
	            if(_logger.isDebugEnabled()){
	            	_logger.debug("--> getElementFromCache :" + elem.getId() );
	            }
    		
    		}else{
    			if(_logger.isDebugEnabled()){
	            	_logger.debug("--> getElementFromCache cache es null para el elemento "  + id );
	            }
    			// A missing "sites" cache yields null, the same as an element that is not found.
    			elem = null;
    			
    		}
    	}catch(Exception e)
    	{
    		// Any failure, including the cast or the debug call on a null element, is logged and
    		// leaves the method returning whatever elem held.
    		_logger.error( e, e );
    	}
    	return elem;

	}
	
	
	/**
	 * Elimina l'element de la cache donat el seu identificador
	 * @param id id de l'element Sites
	 */
	public static void deleteElementFromCache(String id){
		
		try
    	{	        
    		Cache c = CacheFactory.getInstance().getCache( "sites" );

    		if ( c != null ) {
	            // The boolean result only changes the debug message; an id that is not present is
	            // not treated as an error.
	            boolean b = c.removeElement(id);
	            if(_logger.isDebugEnabled()){
	            	if(b){
	            		_logger.debug("--> deleteElementFromCache succes OK para elemento" + id );
	            	}else{
	            		_logger.debug("--> deleteElementFromCache NO succes para elemento " + id);
	            	}
	            	
	            }
    		
    		}else{
    			if(_logger.isDebugEnabled()){
	            	_logger.debug("--> deleteElementFromCache cache es null para el elemento "  + id );
	            }
    			
    		}
    	}catch(Exception e)
    	{
    		// Errors are logged and not rethrown, so callers cannot tell a failed removal from a
    		// successful one.
    		_logger.error( e, e );
    	}

	}
	
}
