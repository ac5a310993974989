package com.brirono.gcc.util.dps.cache;

import com.brirono.gcc.util.dps.ReflectionUtils;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 *  Creates the pool of caches configured in the "cache" properties file.<br>
 */
public class CacheFactory {

	private static final Logger _logger = LogManager.getLogger(CacheFactory.class);
	private static volatile CacheFactory ourInstance;
	private Map cacheMap;
	public final String DEFAULT_PROPERTIES_FILE = "cache";
	
	/**
	 * @return an instance of CacheFactory
	 */
	public static CacheFactory getInstance() {
		if (ourInstance == null) {
			_creatInstance();
		}
		return ourInstance;
	}
	
	private static synchronized CacheFactory _creatInstance() {
		if (ourInstance == null) {
			ourInstance = new CacheFactory();
		}
		return ourInstance;
	}
	
	private CacheFactory() {
		this.initialize();
	}

	/*
	 *
	 * Métodos públicos
	 * 
	 */
	
	/**
	 * Returns cache instance.<br>
	 * 
	 * @param name String
	 * @return Cache
	 */
	public Cache getCache(String name) {
		
		if(_logger.isDebugEnabled()){
			_logger.debug(new StringBuffer().append("---> CacheFactory.getCache ").append(name).toString());
		}		
		return (Cache) this.cacheMap.get(name);
	}

	/**Returns cache instances configured.<br>
	 * @return Map
	 */
	public Map getCacheMap() {
		return this.cacheMap;
	}

	/** 
	 * Initialize the cache system loading configuration and creating configured caches.<br>
	 */
	public void initialize() {
		
		_logger.debug("---> CacheFactory.initialize");
		
		this.cacheMap = Collections.synchronizedMap(new TreeMap());
		
		try {			
				PropertiesCacheConfigurator confiurator = new PropertiesCacheConfigurator();
				confiurator.doConfigure(this,this.DEFAULT_PROPERTIES_FILE);
		} catch (CacheConfigurationException e) {
			_logger.error("There are some errors configuring the Cache Manager. Please check log for details.", e);
		}
		
		_logger.debug("<--- CacheFactory.initialize");
	}

	/** Creates cache instance.<br>
	 * @param name String
	 * @param constructor String
	 * @param config HashMap
	 * @return Cache
	 * @throws CacheConfigurationException
	 */
	public Cache createCache(String name, String constructor, HashMap config) throws CacheConfigurationException {
		
		if(_logger.isDebugEnabled()){
			_logger.debug(new StringBuffer().append("---> CacheFactory.createCache.constructor ").append(constructor).toString());
		}
		
		ICacheElementConstructor cacheConstructor = this.getConstructorInstance(constructor);
		if (cacheConstructor != null) {
			Cache newCache = new Cache(cacheConstructor);
			newCache.setName(name);
			if (config.containsKey("algorithmClass")) {
				newCache.setAlgorithmClass((String) config.get("algorithmClass"));
			}
			if (config.containsKey("blocking")) {
				newCache.setBlocking((new Boolean((String) config.get("blocking"))).booleanValue());
			}
			if (config.containsKey("capacity")) {
				newCache.setCapacity(((new Integer((String) config.get("capacity")))).intValue());
			}
			if (config.containsKey("overflowPersistence")) {
				newCache.setOverflowPersistence((new Boolean((String) config.get("overflowPersistence"))).booleanValue());
			}
			if (config.containsKey("unlimitedDiskCache")) {
				newCache.setUnlimitedDiskCache((new Boolean((String) config.get("unlimitedDiskCache"))).booleanValue());
			}
			if (config.containsKey("useMemoryCaching")) {
				newCache.setUseMemoryCaching((new Boolean((String) config.get("useMemoryCaching"))).booleanValue());
			}
			
			this.cacheMap.put(name, newCache);
			_logger.debug("<--- CacheFactory.createCache");
			return newCache;
		} else {
			throw new CacheConfigurationException(new StringBuffer().append("Error creating constructor '").append(constructor).append("' for cache '").append(name).append("'.'").toString());
		}
	}

	/**
	 * Return instance of constructor configurated.<br>
	 * @param constructorClass String
	 * @return ICacheElementConstructor
	 * @throws CacheConfigurationException
	 */
	protected ICacheElementConstructor getConstructorInstance(String constructorClass) throws CacheConfigurationException {
		
		if(_logger.isDebugEnabled()) {
			_logger.debug(new StringBuffer().append("---> CacheFactory.getConstructorInstance.constructorClass ").append(constructorClass).toString());
		}
		
		ICacheElementConstructor constructorInstance = (ICacheElementConstructor) ReflectionUtils.getInstance(constructorClass, ICacheElementConstructor.class);
		
		_logger.debug("<--- CacheFactory.getConstructorInstance");
		return constructorInstance;
	}
	

	/**
	 * Adds listener event to cache.<br>
	 * @param cacheName String
	 * @param listener ICacheEventListener
	 */
	public void addListener(String cacheName, ICacheEventListener listener) {
		Cache cache = this.getCache(cacheName);
		if (cache != null) {
			cache.registerEventListener(listener);
		}
	}
	

	/**
	 * Adds accesor to cache.<br>
	 * 
	 * @param cacheName String
	 * @param objRef String
	 * @param accesor ICacheAccesor
	 */
	public void addAccesor(String cacheName, String objRef, ICacheAccesor accesor) {
		Cache cache = this.getCache(cacheName);
		if (cache != null) {
			cache.registerAccesor(objRef, accesor);
		}
	}
	
	/**
	 * Añade un PKSolver a un cache determinado.<br>
	 * 
	 * @param cacheName String
	 * @param objRef String
	 * @param pkSolver ICachePKSolver
	 */
	public void addPKSolver(String cacheName, String objRef, ICachePKSolver pkSolver) {
		Cache cache = this.getCache(cacheName);
		if (cache != null) {
			cache.registerPKSolver(objRef, pkSolver);
		}
	}
}
