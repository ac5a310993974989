package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.CacheFactory;
import com.brirono.gcc.util.log.log4j.LogManager;

import javax.xml.transform.TransformerConfigurationException;

import org.apache.log4j.Logger;

/**
 * Classe implementa la comunicació amb la cache
 */
public class XslCache {

	private static  Logger _logger = LogManager.getLogger( XslCache.class );
	
	
	/**
	 * Obté l'element de la chache donat el seu identificador
	 * @param pk identificador de l'element
	 * @return ElementXsl
	 */
	public static ElementXsl getElementFromCache(Object pk) throws TransformerConfigurationException{
		_logger.debug("getElementFromCache : BEGIN ");
		ElementXsl elem = null;
		try{
    		
    		Cache c = CacheFactory.getInstance().getCache( "xsl");
    		
    		// A null or empty key skips the lookup and returns null. Any other key is used through
    		// its toString().
    		if ( pk!=null && !pk.equals("") ){
    			
    			elem = (ElementXsl)c.getElement(pk.toString(), true);
    		}
			
		}catch(Exception e){
			// Errors are logged and rethrown to the caller.
			_logger.error("getElementFromCache : error al obtener el elemento de la caache ", e);
			throw new TransformerConfigurationException("getElementFromCache : error al obtener el elemento de la caache", e);
		}
		_logger.debug("getElementFromCache : END ");
		return elem;
	}
	
}
