/*
 * Reads a properties bundle and registers the caches it describes with a CacheFactory. doConfigure
 * loads the bundle, splits the comma-separated cache.names value, and hands each name to
 * processCache. processCache gathers that cache's constructor and base settings, asks the factory
 * to create it, and then attaches listeners, accesors and PK solvers found under keys beginning
 * with cache.<name>. Those extra objects are discovered by ConfiguratorReader from a header
 * prefix. The processOne* methods offer a per-name path instead: they instantiate a class by
 * reflection, set bean properties from its remaining keys and register it. A
 * CacheConfigurationException while creating one cache is logged, and the loop moves on to the
 * next name.
 */
package com.brirono.gcc.util.dps.cache;

import com.brirono.gcc.util.dps.ReflectionUtils;
import com.brirono.gcc.util.dps.ResourceBundleUtils;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;


public class PropertiesCacheConfigurator {

	private static final Logger _logger = LogManager.getLogger(PropertiesCacheConfigurator.class);
	public static final String CACHE_PREFIX = "cache";
	public static final String PROPERTY_DELIMITER = ".";
	/**
	 * Evaluates to "cache.names", the comma-separated list that drives the whole configuration.
	 */
	public static final String CACHE_NAMES_PROP = CACHE_PREFIX + PROPERTY_DELIMITER + "names";
	/**
	 * Joined with a cache name, as in "cache.users.constructor", to find the value handed to the
	 * factory as the constructor.
	 */
	public static final String SUFFIX_CONSTRUCTOR = "constructor";
	
	public static final String MIDFIX_LISTENER = "listener";
	/**
	 * Evaluates to "listener.names". All three *_CLASS suffixes are the same literal "class", and
	 * each one is excluded when the remaining keys of an object are copied into its bean
	 * properties.
	 */
	public static final String SUFFIX_LISTENER_NAMES = MIDFIX_LISTENER + PROPERTY_DELIMITER + "names";
	public static final String SUFFIX_LISTENER_CLASS = "class";
	
	public static final String MIDFIX_ACCESOR = "accesor";
	public static final String SUFFIX_ACCESOR_NAMES = MIDFIX_ACCESOR + PROPERTY_DELIMITER + "names";
	public static final String SUFFIX_ACCESOR_CLASS = "class";
	
	public static final String MIDFIX_PKSOLVER = "pksolver";
	public static final String SUFFIX_PKSOLVER_NAMES = MIDFIX_PKSOLVER + PROPERTY_DELIMITER + "names";
	public static final String SUFFIX_PKSOLVER_CLASS = "class";

	public PropertiesCacheConfigurator(){}	
	
	 /**
	  * Returns without error when the bundle cannot be loaded or has no cache.names key, so a
	  * missing file only means no caches are set up. For "users, orders" the tokenizer yields
	  * "users" and " orders", and trim turns the second into "orders". Because StringTokenizer
	  * skips empty runs between commas, "a,,b" gives just a and b.
	  */
	 public void doConfigure(CacheFactory cache, String fileName) throws CacheConfigurationException {
		
		PropertyResourceBundle props = ResourceBundleUtils.getBundle(fileName);
		if (props == null) {
			if (_logger.isDebugEnabled()) _logger.debug ("No " + fileName + ".properties in classpath. Cache will not be initialized.");
			return ;
		}
		
		String names = ResourceBundleUtils.readProperty(props, CACHE_NAMES_PROP);
		
		if (names == null) return;
		
		StringTokenizer st = new StringTokenizer (names, ",");
		
		while (st.hasMoreTokens()) {
			
			String cacheName = st.nextToken();
			cacheName = cacheName.trim();

			processCache (cache, props, cacheName);
		}

	}
	 /**
	  * Builds one cache and then its attached objects; the order matters because listeners,
	  * accesors and solvers are registered against a cache name the factory must already know.
	  */
	 private void processCache(CacheFactory cache, PropertyResourceBundle props,	String cacheName) {
		
		if (_logger.isDebugEnabled()) _logger.debug ("PropertiesCacheConfigurator : processCache = " + cacheName);
		
		// Whatever readProperty returns for a missing key is passed on as the constructor
		// unchanged; this method does no check of its own.
		String constructor = ResourceBundleUtils.readProperty(props, getConstructorProperty (cacheName));
		
		HashMap<String,String> config = new HashMap<String,String>();
		
		// The six base settings come from a separate "cache.base.<name>.<setting>" namespace, not
		// "cache.<name>". For example, cache.base.users.capacity is stored in the map under the
		// key "capacity".
		config.put("useMemoryCaching", ResourceBundleUtils.readProperty(props, "cache.base." + cacheName + ".useMemoryCaching"));
		config.put("unlimitedDiskCache", ResourceBundleUtils.readProperty(props, "cache.base." + cacheName + ".unlimitedDiskCache"));
		config.put("overflowPersistence", ResourceBundleUtils.readProperty(props, "cache.base." + cacheName + ".overflowPersistence"));
		config.put("blocking", ResourceBundleUtils.readProperty(props, "cache.base." + cacheName + ".blocking"));
		config.put("algorithmClass", ResourceBundleUtils.readProperty(props, "cache.base." + cacheName + ".algorithmClass"));
		config.put("capacity", ResourceBundleUtils.readProperty(props, "cache.base." + cacheName + ".capacity"));
		
		
		// Only createCache declares the checked CacheConfigurationException here, so a failed
		// creation skips all three attach steps for this cache alone.
		try {
			createCache (cache, cacheName, constructor, config);
			if (_logger.isDebugEnabled()) _logger.debug("Created cache " + cacheName + " with constructor : " + constructor + ".");
			
			processListeners (cache, props, cacheName);
			processAccesors (cache, props, cacheName);
			processPKSolvers (cache, props, cacheName);
			
			
		} catch (CacheConfigurationException cce) {
			_logger.error("Invalidating cache : " + cacheName
							+ ". Reason :" + cce.getLocalizedMessage(), cce);
		}
	}


	/**
	 * Thin delegate kept separate so cache creation is one call that can fail with
	 * CacheConfigurationException.
	 */
	private void createCache (CacheFactory cache, String name, String constructor, HashMap<String,String> config)
		throws CacheConfigurationException {
		
		cache.createCache(name, constructor, config);
		
	}
	
	/**
	 * Reads the class name from cache.<c>.listener.<l>.class and instantiates it through
	 * ReflectionUtils against ICacheEventListener. A null result becomes an exception, so callers
	 * never receive a null listener.
	 */
	protected ICacheEventListener createListener(PropertyResourceBundle props, String cacheName, String listenerName)
			throws CacheConfigurationException {

		String listenerClass = ResourceBundleUtils.readProperty(props, getListenerClassProperty (cacheName, listenerName));

		ICacheEventListener listener = (ICacheEventListener)ReflectionUtils.getInstance(listenerClass, ICacheEventListener.class);

		if (listener != null) return listener;

		throw new CacheConfigurationException("Unable to create listener '" + listenerName + "'.");

	}


	/**
	 * Copies every key under cache.<c>.listener.<l>. except "class" onto the listener as bean
	 * properties. An IntrospectionException is only logged, so the listener stays usable with
	 * defaults.
	 */
	protected void configureListener(PropertyResourceBundle props, String cacheName, String listenerName,
										ICacheEventListener listener) {
			
		Vector<String> exclusions = new Vector<String>();
		exclusions.add(SUFFIX_LISTENER_CLASS);

			Hashtable<String, String> listenerProps = ResourceBundleUtils.getProperties(props, getListenerPropsHeader(cacheName, listenerName), exclusions);

		
		if (_logger.isDebugEnabled()) _logger.debug("Properties for listener '" + listenerName + "' : " + listenerProps.toString());
		
		try {
			ReflectionUtils.setProperties(listener, listenerProps);
		} catch (IntrospectionException ie) {
			_logger.error("Error setting properties for listener '" + listenerName + "'.", ie);
		}
								
	}

	/**
	 * Create, configure, register: a failure at creation stops registration, and it is logged at
	 * debug level only, whereas the accesor and PK solver variants log at error.
	 */
	protected void processOneListener (CacheFactory cache, PropertyResourceBundle props, String cacheName, String listenerName) 
	{

		ICacheEventListener listener = null;

		try {
			
			listener = createListener (props, cacheName, listenerName);
			configureListener (props, cacheName, listenerName, listener);
			cache.addListener(cacheName, listener);
			
		} catch (CacheConfigurationException cce) {
			_logger.debug("Error configuring listener. Reason " + cce.getLocalizedMessage(), cce);
		}
	
	}
	
	/**
	 * Unlike processOneListener, discovery and building are left to ConfiguratorReader, which is
	 * given the header cache.<c>.listener and the required type. Each element it returns is cast
	 * and added to the named cache.
	 */
	private void processListeners (CacheFactory cache, PropertyResourceBundle props,	String cacheName) {
		
		ConfiguratorReader crListeners = new ConfiguratorReader();
		crListeners.setRequiredSuperClass (ICacheEventListener.class);
		crListeners.setHeader (getListenerHeader (cacheName));
		
		Vector listeners = crListeners.processConfiguration (props);
		
		for (int i = 0; i < listeners.size(); i++) {
			cache.addListener (cacheName, (ICacheEventListener) listeners.get(i));
	 	}

	}

	
	

	/**
	 * Same pattern as configureListener, using the prefix cache.<c>.accesor.<a>. and excluding the
	 * "class" key.
	 */
	private void configureAccesor(PropertyResourceBundle props, String cacheName, String accesorName,
										ICacheAccesor accesor) {
			
		Vector<String> exclusions = new Vector<String>();
		exclusions.add(SUFFIX_ACCESOR_CLASS);

		Hashtable<String, String> accesorProps = ResourceBundleUtils.getProperties(props, getAccesorPropsHeader(cacheName, accesorName), exclusions);

		
		if (_logger.isDebugEnabled()) _logger.debug("Properties for accesorName '" + accesorName + "' : " + accesorProps.toString());
		
		try {
			ReflectionUtils.setProperties(accesor, accesorProps);
		} catch (IntrospectionException ie) {
			_logger.error("Error setting properties for accesor '" + accesorName + "'. Reason :", ie);
		}
								
	}
	
	

	/**
	 * Resolves cache.<c>.accesor.<a>.class and throws when ReflectionUtils cannot produce an
	 * ICacheAccesor.
	 */
	private ICacheAccesor createAccesor(PropertyResourceBundle props, String cacheName, String accesorName)
			throws CacheConfigurationException {

		String accesorClass = ResourceBundleUtils.readProperty(props, getAccesorClass(cacheName, accesorName));

		ICacheAccesor accesor = (ICacheAccesor)ReflectionUtils.getInstance(accesorClass, ICacheAccesor.class);

		if (accesor != null) return accesor;

		throw new CacheConfigurationException("Unable to create accesor '" + accesorName + "'.");

	}

	/**
	 * Each accesor found here is registered under its own getObjRef() value, while
	 * processOneAccesor uses the configured accesor name as the key.
	 */
	private void processAccesors (CacheFactory cache, PropertyResourceBundle props, String cacheName) {
		
		ConfiguratorReader crAccesors = new ConfiguratorReader();
		crAccesors.setRequiredSuperClass (ICacheAccesor.class);
		crAccesors.setHeader (getAccesorHeader (cacheName));
		
		Vector accesors = crAccesors.processConfiguration (props);
		
		for (int i = 0; i < accesors.size(); i++) {
						  
			ICacheAccesor accesor = (ICacheAccesor) accesors.get(i);
			cache.addAccesor(cacheName, accesor.getObjRef(), accesor);
			
	 	}

	}
	
	/**
	 * Registers under accesorName; a CacheConfigurationException from creation is logged at error,
	 * and nothing is added.
	 */
	protected void processOneAccesor (CacheFactory cache, PropertyResourceBundle props, String cacheName, String accesorName) 
	{

		ICacheAccesor accesor = null;

		try {
			
			accesor = createAccesor (props, cacheName, accesorName);
			configureAccesor (props, cacheName, accesorName, accesor);
			cache.addAccesor(cacheName, accesorName, accesor);
			
		} catch (CacheConfigurationException cce) {
			_logger.error("Error configuring accesor. Reason " + cce.getLocalizedMessage(), cce);
		}
	
	}
	
	/**
	 * Same as configureListener, but for keys under cache.<c>.pksolver.<p>. with "class" excluded.
	 */
	protected void configurePKSolver(PropertyResourceBundle props, String cacheName, String pkSolverName,
			ICachePKSolver pkSolver) {

			Vector<String> exclusions = new Vector<String>();
			exclusions.add(SUFFIX_PKSOLVER_CLASS);
	
			Hashtable<String, String> pkSolverProps = ResourceBundleUtils.getProperties(props, getPKSolverPropsHeader(cacheName, pkSolverName), exclusions);
	
			
			if (_logger.isDebugEnabled()) _logger.debug("Properties for pkSolverName '" + pkSolverName + "' : " + pkSolverProps.toString());
			
			try {
				ReflectionUtils.setProperties(pkSolver, pkSolverProps);
			} catch (IntrospectionException ie) {
				_logger.error("Error setting properties for PKSolver '" + pkSolverName + "'. Reason :", ie);
			}
									
	}
	
	

	/**
	 * Resolves cache.<c>.pksolver.<p>.class into an ICachePKSolver and throws rather than
	 * returning null.
	 */
	private ICachePKSolver createPKSolver(PropertyResourceBundle props, String cacheName, String pkSolverName)
			throws CacheConfigurationException {

		String pkSolverClass = ResourceBundleUtils.readProperty(props, getPKSolverClass(cacheName, pkSolverName));

		ICachePKSolver pkSolver = (ICachePKSolver)ReflectionUtils.getInstance(pkSolverClass, ICachePKSolver.class);

		if (pkSolver != null) return pkSolver;

		throw new CacheConfigurationException("Unable to create PKSolver '" + pkSolverName + "'.");

	}

	/**
	 * Solvers from ConfiguratorReader are keyed by getObjRef(), mirroring processAccesors.
	 */
	private void processPKSolvers (CacheFactory cache, PropertyResourceBundle props, String cacheName) {
		
		ConfiguratorReader crPKSolvers = new ConfiguratorReader();
		crPKSolvers.setRequiredSuperClass (ICachePKSolver.class);
		crPKSolvers.setHeader (getPKSolverHeader (cacheName));
		
		Vector pkSolvers = crPKSolvers.processConfiguration (props);
		
		for (int i = 0; i < pkSolvers.size(); i++) {
						  
			ICachePKSolver pkSolver = (ICachePKSolver) pkSolvers.get(i);
			cache.addPKSolver(cacheName, pkSolver.getObjRef(), pkSolver);
			
	 	}

	}
	
	/**
	 * Registers the solver under pkSolverName once creation and configuration have run; creation
	 * failures are logged.
	 */
	protected void processOnePKSolver (CacheFactory cache, PropertyResourceBundle props, String cacheName, String pkSolverName) 
	{

		ICachePKSolver pkSolver = null;

		try {
			
			pkSolver = createPKSolver (props, cacheName, pkSolverName);
			configurePKSolver (props, cacheName, pkSolverName, pkSolver);
			cache.addPKSolver(cacheName, pkSolverName, pkSolver);
			
		} catch (CacheConfigurationException cce) {
			_logger.error("Error configuring PKSolver. Reason " + cce.getLocalizedMessage(), cce);
		}
	
	}

	
	/**
	 * For "users" this gives "cache.users.constructor".
	 */
	private String getConstructorProperty (String cacheName) {
		
		return CACHE_PREFIX + PROPERTY_DELIMITER + cacheName + PROPERTY_DELIMITER + SUFFIX_CONSTRUCTOR;
		
	}
	
	/**
	 * For cache "users" and listener "audit" this gives "cache.users.listener.audit.class".
	 */
	private String getListenerClassProperty (String cacheName, String listenerName) {
		
		return CACHE_PREFIX + PROPERTY_DELIMITER
					+ cacheName + PROPERTY_DELIMITER
					+ MIDFIX_LISTENER + PROPERTY_DELIMITER
					+ listenerName + PROPERTY_DELIMITER
					+ SUFFIX_LISTENER_CLASS;		
		
		}

	/**
	 * It gives "cache.users.listener" with no trailing dot, as passed to
	 * ConfiguratorReader.setHeader.
	 */
	private String getListenerHeader (String cacheName) {
		
		return CACHE_PREFIX + PROPERTY_DELIMITER
				+ cacheName + PROPERTY_DELIMITER
				+ MIDFIX_LISTENER;
		
	}

	/**
	 * For "users" this gives "cache.users.listener.names".
	 */
	protected String getListenerNamesProperty (String cacheName) {
		return CACHE_PREFIX + PROPERTY_DELIMITER
				+ cacheName + PROPERTY_DELIMITER
				+ SUFFIX_LISTENER_NAMES;
	
	}
	
	/**
	 * The trailing dot in "cache.users.listener.audit." keeps the prefix from also matching the
	 * keys of a listener named, for example, "auditLog".
	 */
	private String getListenerPropsHeader(String cacheName, String listenerName) {

		return CACHE_PREFIX + PROPERTY_DELIMITER
				+ cacheName + PROPERTY_DELIMITER
				+ MIDFIX_LISTENER + PROPERTY_DELIMITER
				+ listenerName + PROPERTY_DELIMITER;

	}
	
		
	/**
	 * For "users" and "main" this gives "cache.users.accesor.main.class".
	 */
	private String getAccesorClass (String cacheName, String accesorName) {
		
		return CACHE_PREFIX + PROPERTY_DELIMITER
					+ cacheName + PROPERTY_DELIMITER
					+ MIDFIX_ACCESOR + PROPERTY_DELIMITER
					+ accesorName + PROPERTY_DELIMITER
					+ SUFFIX_ACCESOR_CLASS;		
		
		}

	/**
	 * It gives "cache.users.accesor", the header for ConfiguratorReader.
	 */
	private String getAccesorHeader (String cacheName) {
		
		return CACHE_PREFIX + PROPERTY_DELIMITER
				+ cacheName + PROPERTY_DELIMITER
				+ MIDFIX_ACCESOR;
		
	}

	/**
	 * For "users" this gives "cache.users.accesor.names".
	 */
	protected String getAccesorsNamesProperty (String cacheName) {
		return CACHE_PREFIX + PROPERTY_DELIMITER
										+ cacheName + PROPERTY_DELIMITER
										+ SUFFIX_ACCESOR_NAMES;
	
		}
	
	/**
	 * The trailing dot limits the matched keys to the one accesor's own settings.
	 */
	private String getAccesorPropsHeader(String cacheName, String accesorName) {

		return CACHE_PREFIX + PROPERTY_DELIMITER
				+ cacheName + PROPERTY_DELIMITER
				+ MIDFIX_ACCESOR + PROPERTY_DELIMITER
				+ accesorName + PROPERTY_DELIMITER;

	}

	
	/**
	 * For "users" and "byId" this gives "cache.users.pksolver.byId.class".
	 */
	private String getPKSolverClass (String cacheName, String pkSolverName) {
		
		return CACHE_PREFIX + PROPERTY_DELIMITER
					+ cacheName + PROPERTY_DELIMITER
					+ MIDFIX_PKSOLVER + PROPERTY_DELIMITER
					+ pkSolverName + PROPERTY_DELIMITER
					+ SUFFIX_PKSOLVER_CLASS;		
		
		}

	/**
	 * It gives "cache.users.pksolver", the header for ConfiguratorReader.
	 */
	private String getPKSolverHeader (String cacheName) {
		
		return CACHE_PREFIX + PROPERTY_DELIMITER
				+ cacheName + PROPERTY_DELIMITER
				+ MIDFIX_PKSOLVER;
		
	}

	/**
	 * For "users" this gives "cache.users.pksolver.names".
	 */
	protected String getPKSolversNamesProperty (String cacheName) {
		return CACHE_PREFIX + PROPERTY_DELIMITER
										+ cacheName + PROPERTY_DELIMITER
										+ SUFFIX_PKSOLVER_NAMES;
	
		}
	
	/**
	 * The trailing dot limits the matched keys to this solver's own settings.
	 */
	private String getPKSolverPropsHeader(String cacheName, String pkSolverName) {

		return CACHE_PREFIX + PROPERTY_DELIMITER
				+ cacheName + PROPERTY_DELIMITER
				+ MIDFIX_PKSOLVER + PROPERTY_DELIMITER
				+ pkSolverName + PROPERTY_DELIMITER;

	}

	/**
	 * Only obtains the factory instance; doConfigure is not called from here.
	 */
	public static void main(String[] args) {
		
		CacheFactory.getInstance();
		
		
	}
}
