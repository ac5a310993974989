package com.brirono.gcc.util.dps.cache;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.opensymphony.oscache.base.CacheEntry;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.base.algorithm.AbstractConcurrentReadCache;
import com.vignette.ext.templating.util.SysUtil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Manages the cache with its elements, listeners and accesors.<br>
 */
public class Cache {
	
	private static final Logger logger = LogManager.getLogger(Cache.class);
	
	protected ICacheElementConstructor elementConstructor = null;
	protected List eventListeners = null;
	protected Map accesors = null;
	protected Map pkSolvers = null;
	protected Map pkSolversMaps = null;
	protected final Object pkSolversSemaphore = new Object();
	protected OSCacheWrapper _cache = null;
	private String name = null;
	private boolean useMemoryCaching;
	private boolean unlimitedDiskCache;
	private boolean overflowPersistence;
	private boolean blocking;
	private String algorithmClass;
	private int capacity;
	
	/** Event none (only to define). */
  public static int NONE_EVENT = 0;
  /** Event for a new insert. */
  public static int CREATE_EVENT = 1;
  /** Event for deletion. */
  public static int REMOVE_EVENT = 2;
  /** Event for reading cache. */
  public static int READ_EVENT = 3;
	
  /** No action on the cache. */
  public static int CACHE_OP_NONE = 0;
  /** This operation must be aborted. */
  public static int CACHE_OP_ABORT = 1;
  /** This operation continue. Forward to next listeners. */
  public static int CACHE_OP_CONTINUE = (1 << 1);
  /** Element is invalidated. */
  public static int CACHE_OP_INVALIDATE_ELEMENT = (1 << 2);
  /** This element must not be cached. */
  public static int CACHE_OP_DO_NOT_CACHE = (1 << 3);

  
	/**
	 * Constructor.<br>
	 * 
	 * @param IConstructor ICacheElementConstructor
	 */
	public Cache(ICacheElementConstructor IConstructor) {
		this.elementConstructor = IConstructor;
		this.eventListeners = new Vector();
	}

	/**
	 * Return elementConstructor instance.<br>
	 * 
	 * @return ICacheElementConstructor
	 */
	public ICacheElementConstructor getElementConstructor() {
		return this.elementConstructor;
	}

	/**
	 * Registers event listener.<br>
	 * 
	 * @param listener ICacheEventListener
	 * @return boolean
	 */
	public boolean registerEventListener(ICacheEventListener listener) {
		return this.eventListeners.add(listener);
	}

	/**Return event listener instance.<br>
	 * 
	 * @param position int
	 * @return ICacheEventListener
	 */
	public ICacheEventListener getEventListener(int position) {
		return (ICacheEventListener) this.eventListeners.get(position);
	}

	/**
	 * Removes event listener by its position.<br>
	 * 
	 * @param position int
	 * @return boolean
	 */
	public boolean removeEventListener(int position) {
		try {
			this.eventListeners.remove(position);
			return true;
		} catch (Exception e) {
			logger.error("Unable to remove listener by position", e);
			return false;
		}
	}

		/**
		 * Removes event listener by reference.<br>
		 * 
		 * @param listener Object
		 * @return boolean
		 */
		public boolean removeEventListener(Object listener) {
			try {
				return this.eventListeners.remove(listener);
			} catch (Exception e) {
				logger.error(new StringBuffer().append("Unable to remove listener by reference:").append(listener).toString(), e);
				return false;
			}
		}

	/**
	 * Return accesors map.<br>
	 * 
	 * @return Map
	 */	
	public Map getAccesors() {
		if (this.accesors == null) {
			this.accesors = Collections.synchronizedMap(new TreeMap());
		}
		return this.accesors;
	}

	/**
	 * Registers accesor into map object. <br>
	 * 
	 * @param objRef String
	 * @param accesor ICacheAccesor
	 * @return boolean
	 */
	public boolean registerAccesor(String objRef, ICacheAccesor accesor) {
		try {
			getAccesors().put(objRef, accesor);
			return true;
		} catch (Exception e) {
			logger.error(new StringBuffer().append("Unable to register accesor ").append(objRef).toString(), e);
			return false;
		}
	}

	/**
	 * Removes accesor from map objects.<br>
	 * 
	 * @param objRef String
	 * @return boolean
	 */
	public boolean removeAccesor(String objRef) {
		try {
			getAccesors().remove(objRef);
			return true;
		} catch (Exception e) {
			logger.error(new StringBuffer().append("Unable to remove accesor ").append(objRef).toString(), e);
			return false;
		}
	}

	/**
	 * Return accesor object.<br>
	 * 
	 * @param objRef String
	 * @return ICacheAccesor
	 */
	public ICacheAccesor getAccesor(String objRef) {
		return (ICacheAccesor) getAccesors().get(objRef);
	}

	/**
	 * Return solver objects map.<br>
	 * 
	 * @return Map
	 */	
	public Map getPkSolvers() {
		if (this.pkSolvers == null) {
			this.pkSolvers = Collections.synchronizedMap(new TreeMap());
		}
		return this.pkSolvers;
	}

	/**
	 * Return solver map objects.<br>
	 * 
	 * @return Map
	 */	
	public Map getPkSolversMaps() {
		if (this.pkSolversMaps == null) {
			this.pkSolversMaps = Collections.synchronizedMap(new TreeMap());
		}
		return this.pkSolversMaps;
	}

	/**
	 * Registers solver on solver objects map.<br>
	 * 
	 * @param objRef String
	 * @param pkSolver ICachePKSolver
	 * @return boolean
	 */
	public boolean registerPKSolver(String objRef, ICachePKSolver pkSolver) {
		try {
			synchronized (this.pkSolversSemaphore) {
				getPkSolvers().put(objRef, pkSolver);
				getPkSolversMaps().put(objRef, Collections.synchronizedMap(new TreeMap()));				
			}
			return true;
		} catch (Exception e) {
			logger.error(new StringBuffer().append("Unable to register PKSolver ").append(objRef).toString(), e);
			return false;
		}
	}

	/**
	 * Removes solver from solver objects map.<br>
	 * 
	 * @param objRef String
	 * @return boolean
	 */
	public boolean removePKSolver(String objRef) {
		try {
			synchronized (this.pkSolversSemaphore) {
				getPkSolvers().remove(objRef);
				getPkSolversMaps().remove(objRef);				
			}
			return true;
		} catch (Exception e) {
			logger.error(new StringBuffer().append("Unable to remove PKSolver ").append(objRef).toString(), e);
			return false;
		}
	}

	/**
	 * Returns solver object configured.<br>
	 * 
	 * @param objRef String
	 * @return ICachePKSolver
	 */
	public ICachePKSolver getPKSolver(String objRef) {
		return (ICachePKSolver) getPkSolvers().get(objRef);
	}

	/**
	 * Returns the map of secondary keys to primary keys for a solver.<br>
	 * 
	 * @param objRef String
	 * @return Map
	 */
	public Map getPKSolverMap(String objRef) {
		return (Map) getPkSolversMaps().get(objRef);
	}

	/**
	 * Returns OSCacheWrapper object.<br>
	 * 
	 * @return OSCacheWrapper
	 */
	public synchronized OSCacheWrapper getCacheMap() {
		// Inicializamos el cache si es necesario.
		if (this._cache == null) {
			this._cache = new OSCacheWrapper(this.useMemoryCaching, this.unlimitedDiskCache, this.overflowPersistence, this.blocking, this.algorithmClass, this.capacity);
		}
		return this._cache;
	}

	/**
	 * Returns element mapped by a primary key.<br>
	 * If not present, invokes Constructor to create it and registers it in cache.<br>
	 * 
	 * @param pk Object
	 * @param createIfNull boolean
	 * @return Object
	 */
	public Object getElement(Object pk, boolean createIfNull) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("---> getElement");
			logger.debug(new StringBuffer().append("Elemento [").append(pk.toString()).append("]").toString());
		}
		
    Object ret = null;
    int notifyRet = CACHE_OP_NONE;
    boolean read = false;
    boolean mustCancel = false;
    try {

      try {
                    	
      	ret = getCacheMap().getFromCache(pk.toString());

      } catch (NeedsRefreshException ex) {
		    // content not available in the cache -> create or generate it
      	ret = null;
		    mustCancel = true;

      } catch (Exception e) {
			  logger.error("Unable to get element.", e);
			  return null;
      }
			
      if (ret != null) {
				
      	//cuando se descubre que el elemento esta en la cache, el evento es enviado a los listeners
      	logger.debug("Elemento presente en la cache");
      	notifyRet = notifyListeners(READ_EVENT, ret);
        // Un listener requiere que la operación de get abortado
        if ((notifyRet & CACHE_OP_ABORT) != 0) {
          ret = null;
        }
        // Un listener invalida el resultado.
        if ((notifyRet & CACHE_OP_INVALIDATE_ELEMENT) != 0) {
          read = true;
        }
      } else {
				//en el caso de elemento no encontrado en la cache el elemento debe ser marcado para ser leido
      	logger.debug("Elemento NO presente en la cache");
        read = true;
      }

      String cacheActive = "1";
      
      try {
      	cacheActive = SysUtil.getConfigVal("com.brirono.objects.cacheActive", "1");      	
      	if (logger.isDebugEnabled()) {
      		logger.debug(new StringBuffer().append("Valor de la config console de cacheActive  [").append(cacheActive).append("]").toString());
      	}
			} catch (Exception e) {
      	logger.error("Error obteniendo el valor de la config console de cacheActive ", e);
			}

      boolean isNoActive = cacheActive == null || !cacheActive.equalsIgnoreCase("1");
      
      if (isNoActive) {
      	logger.debug("CACHE NO ACTIVADA ");
      } else {
      	logger.debug("CACHE ACTIVADA ");
      }
				
      //cuando el elemento no está presente o la propiedad de la aplicación está desactivada debe ser CREADO
      if ((isNoActive || createIfNull) && (isNoActive || read)) {
      	//el elemento es creado
      	ret = getElementConstructor().createElement(pk);
        if (ret != null) {
        	
	        //Si es posible cachear, el elemento debe ser enviado a los listeners interesados
	        notifyRet = notifyListeners(CREATE_EVENT, ret);
	        // un listener requiere no cachear
	        if ((notifyRet & CACHE_OP_DO_NOT_CACHE) == 0) {
	          // un listener requiere abortar la operación
	          if ((notifyRet & CACHE_OP_ABORT) == 0) {
	            // el elemento esta cacheado.
	        		mustCancel = false;	          
	        		
	        		logger.debug(" getElement: metiendolo en la cache ");	        		
	            getCacheMap().putInCache(pk.toString(), ret);
	          }
	        }
        }
      }

      if (mustCancel) {
        getCacheMap().cancelUpdate(pk.toString());
      }
    } catch (Exception e) {
    	logger.error(e);
    	if (mustCancel) {
    		getCacheMap().cancelUpdate(pk.toString());
    	}
    } finally {
    	if (logger.isDebugEnabled()) {
    		logger.debug("<--- getElement");
    	}
    }

    return ret;
  }
	
	/**
	 * Returns a hashmap of elements, that contains the same primary key of method parameters.<br>
	 * 
	 * @param pks List
	 * @param createIfNull boolean
	 * @return HashMap
	 */
	public HashMap getElements(List pks, boolean createIfNull) {
		// retorna un HashMap con los elementos que contienen
		// las mismas primary key que los los de pks

		Iterator iterator = pks.iterator();
		HashMap rets = new HashMap();
		if (iterator != null) {
			while (iterator.hasNext()) {
				// construimos la primary key más interna
				Object pk = (Object) iterator.next();
				// obtenemos el elemento
				Object ret = getElement(pk.toString(), createIfNull);
				// lo añadimos al hash
				rets.put(pk, ret);
			}
		}
		return rets;
	}
	
  /**
   * Removes an element from the cache and storage if supported by its accesor.<br>
   * 
   * @param pk Object
   * @return boolean
   */
  public boolean removeElement(Object pk) {
		    
    Object ret = null;
    int notifyRet = CACHE_OP_NONE;

    try {
      	
      ret = getCacheMap().getFromCache(pk.toString());
      	
    } catch (NeedsRefreshException ex) {
      	
      getCacheMap().cancelUpdate(pk.toString());
      getCacheMap().removeElement(pk.toString());
      ret = null;
      	
    } catch (Exception e) {
      logger.error("Unable to get element. Reason:",e);
      return false;
    }
			
    if (ret != null) {
      notifyRet = notifyListeners(REMOVE_EVENT, ret);
      // Un listener requiere que la operación de borrado sea abortada
      if ((notifyRet & CACHE_OP_ABORT) != 0) {
        return false;
      }
      if (getElementConstructor().deleteElement(ret)) {
        this.getCacheMap().removeElement(pk.toString());
        this.removePKSolversMapsReferences(pk);
      } 
    }
    return true;
  }
	
	/**
	 * Notifies registered listeners about operations will be executed on cache.<br>
	 * 
	 * @param event int
	 * @param element Object
	 * @return int
	 */
	private int notifyListeners(int event, Object element) {
    int ret = CACHE_OP_NONE;
    for (int i = 0; i < this.eventListeners.size() && (ret & CACHE_OP_ABORT) == 0; i++) {
			ICacheEventListener listener = (ICacheEventListener) this.eventListeners.get(i);
      if (event == READ_EVENT) {
        ret |= listener.readElement(this, element);
      } else if (event == CREATE_EVENT) {
        ret |= listener.addElement(this, element);
      } else if (event == REMOVE_EVENT) {
        ret |= listener.removeElement(this, element);
      } 
    }
    return ret;
	}

	/**
	 * Removes every secondary key that points to the given primary key from the PK solver maps.
	 * 
	 * @param pk Object
	 */
	private void removePKSolversMapsReferences(Object pk) {
		
		synchronized (this.pkSolversSemaphore) {

			Map referencesMaps = this.getPkSolversMaps();
			
			if (referencesMaps != null && referencesMaps.size() > 0) {
				
				Iterator mapsIterator = referencesMaps.values().iterator();			
				Map auxMap = null;
				Iterator keyIterator = null;
				Object auxSecPK = null;
				Vector secPKsToRemove = null;
				
				while (mapsIterator.hasNext()) {
					auxMap = (Map) mapsIterator.next();
					
					if (auxMap.size() > 0) {
						
						keyIterator = auxMap.keySet().iterator();
						secPKsToRemove = new Vector();
						
						while (keyIterator.hasNext()) {
							auxSecPK = keyIterator.next();
							if (pk.equals(auxMap.get(auxSecPK))) {
								secPKsToRemove.add(auxSecPK);
							}
						}
		
						keyIterator = null;
						Enumeration e = secPKsToRemove.elements();
						while (e.hasMoreElements()) {
							auxMap.remove(e.nextElement());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns element mapped by a pkSecundary.<br>
	 * Invoke accesor getElement method.
	 * 
	 * @param objRef String
	 * @param secundary Object
	 * @return Object
	 */
	public Object getElement(String objRef, Object secundary) {
		ICacheAccesor acc = null;
		try {
			acc = (ICacheAccesor) this.getAccesors().get(objRef);
		} catch (Exception e) {
			logger.error("Unable to get accesor. Reason:",e);
	        acc = null;
		}
        if (acc != null) {
        	return acc.getElement(secundary, this);
        }
        return null;
	}

	/**
	 * Returns elements mapped by a pkSecundary.<br>
	 * Invoke accesor getElements method.
	 * 
	 * @param objRef String
	 * @param secundary Object
	 * @return Object[]
	 */
	public Object[] getElements(String objRef, Object secundary) {
		ICacheAccesor acc = null;
		try {
			acc = (ICacheAccesor) this.getAccesors().get(objRef);
		} catch (Exception e) {
			logger.error("Unable to get accesor. Reason:",e);
	        acc = null;
		}
        if (acc != null) {
        	return acc.getElements(secundary, this);
        } 
        return null;
	}

	/**
	 * Returns element mapped by a secondary primary key.<br>
	 * Resolves the primary key through the registered PK solver.
	 * 
	 * @param objRef String
	 * @param secondaryPK Object
	 * @return Object
	 */
	public Object getElementBySecondaryPK(String objRef, Object secondaryPK) {
		// Obtenemos la PK de un objeto a partir de su SecondaryPK
		// La forma de hacerlo depende de cada objeto, por lo que hay registar una
		// implementación de ICachePKSolver para cada uno de los objetos que requieran un
		// acceso especial
		Object pk = null;
		Map pkSolverMap = null;
		try {
			pkSolverMap = this.getPKSolverMap(objRef);
			pk = pkSolverMap.get(secondaryPK);
		} catch (Exception e) {
			logger.error("Unable to get element. Reason:",e);
	     return null;
		}
		if (pk == null) {
			ICachePKSolver pkSolver = null;
			try {
				pkSolver = (ICachePKSolver) this.getPkSolvers().get(objRef);
			} catch (Exception e) {
				logger.error("Unable to get PKSolver. Reason:",e);
		        pkSolver = null;
			}
			if (pkSolver != null) {
	        	pk = pkSolver.getPK(secondaryPK);
	        	if (pk != null) {
	        		synchronized (this.pkSolversSemaphore) {
	        			pkSolverMap.put(secondaryPK, pk);
	        		}
	        	}
	        }
		}
		if (pk != null) {
			return this.getElement(pk, true);
		}
		return null;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns value useMemoryCaching.
	 * 
	 * @return boolean
	 */
	public boolean isUseMemoryCaching() {
		return this.useMemoryCaching;
	}

	/**
	 * Sets useMemoryCaching.
	 * 
	 * @param useMemoryCaching boolean
	 */
	public void setUseMemoryCaching(boolean useMemoryCaching) {
		this.useMemoryCaching = useMemoryCaching;
	}

	/**
	 * Returs value unlimitedDiskCache.
	 * 
	 * @return boolean
	 */
	public boolean isUnlimitedDiskCache() {
		return this.unlimitedDiskCache;
	}

	/**
	 * Set unlimitedDiskCache.
	 * 
	 * @param unlimitedDiskCache boolean
	 */
	public void setUnlimitedDiskCache(boolean unlimitedDiskCache) {
		this.unlimitedDiskCache = unlimitedDiskCache;
	}
	
	/**
	 * Returs value overflowPersistence.
	 * 
	 * @return boolean
	 */
	public boolean isOverflowPersistence() {
		return this.overflowPersistence;
	}
	
	/**
	 * Set overflowPersistence.
	 * 
	 * @param overflowPersistence boolean
	 */
	public void setOverflowPersistence(boolean overflowPersistence) {
		this.overflowPersistence = overflowPersistence;
	}
	
	/**
	 * Returs value blocking.
	 * 
	 * @return boolean
	 */
	public boolean isBlocking() {
		return this.blocking;
	}
	
	/**
	 * Set blocking.
	 * 
	 * @param blocking boolean
	 */
	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}
	
	/**
	 * Return algorithmClass.
	 * 
	 * @return String
	 */
	public String getAlgorithmClass() {
		return this.algorithmClass;
	}
	
	/**
	 * Sets algorithmClss.
	 * 
	 * @param algorithmClass String
	 */
	public void setAlgorithmClass(String algorithmClass) {
		this.algorithmClass = algorithmClass;
	}

	/**
	 * Returns cache capacity.
	 * 
	 * @return int
	 */
	public int getCapacity() {
		return this.capacity;
	}

	/**
	 * Sets cache capacity.
	 * 
	 * @param capacity int
	 */
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
	/**
	 * Returns key from element on OSCache.<br>
	 * 
	 * @param element Object
	 * @return Object
	 */
	public Object getKeyFromObject(Object element) {
        AbstractConcurrentReadCache _internal = this.getCacheMap()._getInternalMap();
        Iterator it = _internal.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry o = (Map.Entry)it.next();
            if (((CacheEntry) o.getValue()).getContent().equals(element)) {
            	return o.getKey();
            }
        }
		return null;
	}
}
