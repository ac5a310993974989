/*
 * Static helpers over the cache registered under the name "canals", which holds ElementCanals
 * entries keyed by channel id. Each method fetches that cache from CacheFactory on every call, and
 * it logs and swallows exceptions instead of throwing them. The list lookup first reads the cached
 * entries and batch-loads the misses through ContentUtils. It then stores those misses back into
 * the cache map and reorders the results to match the requested ids.
 */
package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.content.ContentUtils;
import com.brirono.gcc.util.dps.cache.Cache;
import com.brirono.gcc.util.dps.cache.CacheFactory;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.ext.templating.util.ContentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CanalsCache {

	private static final Logger logger = LogManager.getLogger(CanalsCache.class);
	
	/**
	 * Removes one id from the cache. A missing cache or any exception only produces log output, so
	 * the caller gets no signal of failure.
	 */
	public static void deleteElementFromCache(String id)
	{
		long t1 = System.currentTimeMillis();
		
		if (logger.isDebugEnabled())
		{
			logger.debug("---> deleteElementFromCache");
			logger.debug("Id["+id+"]");
		}
		
		try 
		{
			Cache c = CacheFactory.getInstance().getCache("canals");
			
			if (c != null)
			{
				boolean b=c.removeElement(id);
				
				if (logger.isDebugEnabled()){

					if (b){
						logger.debug("OK para elemento"+id+"]");
					}else{
						logger.debug("KO para elemento ["+id+"]");
					}
				}
			}
			else
			{	
				if (logger.isDebugEnabled()){
					logger.debug("Cache es NULL para el elemento ["+id+"]");
				}
			}
		}
		catch (Exception e)
		{
			logger.error (e, e);
		} 
		finally
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("<--- deleteElementFromCache");
			}
		}
	}
	
	/**
	 * Returns the cached ElementCanals for id, or null when the cache is absent or the lookup
	 * throws. An entry of any other type fails the cast and ends in the catch.
	 */
	public static ElementCanals getElementFromCache(String id)
	{
		long t1 = System.currentTimeMillis();
		
		if (logger.isDebugEnabled())
		{
			logger.debug("---> getElementFromCache");
			logger.debug("Id [" +id+"]");
		}
		
		ElementCanals elem = null;
		
		try 
		{
			Cache c = CacheFactory.getInstance().getCache("canals");
						
			if (c != null)
			{
				elem = (ElementCanals)c.getElement(id, true);
							
			}
			else
			{					
				if (logger.isDebugEnabled())
					logger.debug("Cache es NULL para el elemento ["+id+"]");
				
				elem = null;
			}
		}
		catch (Exception e)
		{
			logger.error (e, e);
		} 
		finally
		{
			if (logger.isDebugEnabled())
				logger.debug("<--- getElementFromCache");
		}
		
		return elem;

	}
	
	/**
	 * listaIds must hold String ids. A null list skips the lookup loop but then throws at the size
	 * check in the reorder loop, which lands in the catch and yields an empty list.
	 */
	public static List getElementsFromCache(List listaIds)
	{
		logger.debug("---> getElementsFromCache");
		
		ElementCanals elem = null;
		Vector elementsNotFound = new Vector();
		Vector elementsFound = new Vector();
		Vector elementsFound3 = new Vector();
		
		try 
		{
			Cache c = CacheFactory.getInstance().getCache("canals");
			for (int i=0; listaIds != null && i < listaIds.size(); i++)
			{
				String id = (String)listaIds.get(i);				
				elem = (ElementCanals)c.getElement(id, false);
				
				// An entry without a content instance is treated as missing and is reloaded
				// together with the ids that are not cached at all.
				if (elem != null && elem.getCi() != null)
				{
			    	 if (logger.isDebugEnabled())
			    		 logger.debug("Elemento [" +id+ "] encontrado");
	
			    	elementsFound.add(elem);
				} 
				else 
				{
			    	  if (logger.isDebugEnabled())
			    		  logger.debug("Elemento "+id+"] NO encontrado");
			    	  elementsNotFound.add(id);					    	
				}
			}
			
			List elementsFound2 = null;
			if (elementsNotFound !=null && elementsNotFound.size() > 0)
			   elementsFound2 = ContentUtils.getCanalsFromChannels(elementsNotFound);
			
			for (int ii=0; elementsFound2 != null && ii < elementsFound2.size(); ii++)
			{
				ContentInstance ci = (ContentInstance)elementsFound2.get(ii);
				String channelId = (String) ci.getAttributeValue("guid");
				Channel channel = (Channel) ContentUtil.getManagedObject (new ManagedObjectVCMRef (channelId));
				ElementCanals el = new ElementCanals ();
				el.setCi(ci);
				el.setId(channelId);
				el.setChannel(channel);
				// Stored straight into the cache map, so the next request for this channel is a
				// hit.
				c.getCacheMap().putInCache(channelId, el);
				// Cached elements come first, reloaded ones after them; the loop below puts them
				// back in the order of listaIds.
				elementsFound.add(el);
			}
			
			ElementCanals elemento = null;
			//comprobar que siempre recupera todos los elementos
			for (int iii=0; elementsFound.size()==listaIds.size() && iii < listaIds.size(); iii++) {
				elemento = buscarElemento(elementsFound, (String)listaIds.get(iii));
				if (elemento != null) elementsFound3.add(elemento);
			}
			
		    if(logger.isDebugEnabled()) logger.debug(" getElementsFromCache numero ids =>"+listaIds.size()+ " numero elements ==> " +elementsFound3.size());

		}
		catch (Exception e)
		{
			logger.error (e);
		}
		finally
		{
			if (logger.isDebugEnabled())
				logger.debug("<--- getElementsFromCache");
		}
		
		// In the order of listaIds; empty when some id was not found or on an exception, never null.
		return elementsFound3;
	}	
	
	
	/**
	 * Busca el elemento que tenga el id indicado
	 * @param elementos los elementos sobre los cuales efectuar la búsqueda
	 * @param id el id del elemento a buscar
	 * @return el elemento o null si no se encuentra
	 */
	private static ElementCanals buscarElemento(Vector elementos, String id) {
		
		ElementCanals elemento = null;
		
		for (int i=0; i<elementos.size(); i++) {
			// Ids are compared ignoring case. The first match wins, so duplicates in the vector
			// return the earliest one.
			if (((ElementCanals)elementos.get(i)).getId().equalsIgnoreCase(id))
				return (ElementCanals)elementos.get(i);
		}
		
		return elemento;
	}
	
	
	/**
	 * Delegates the whole id list to Cache.getElements. It returns null if the cache is absent or
	 * any exception occurs, since rets then stays unset.
	 */
	public static HashMap getElementsFromCacheAsHashMap(List listaIds)
	{
		long t1 = System.currentTimeMillis();
		logger.debug("--> getElementsFromCacheAsHashMap");
		HashMap rets = null;
		
		try 
		{
			Cache c = CacheFactory.getInstance().getCache("canals");
			long t3 = System.currentTimeMillis();
			rets = c.getElements(listaIds, true);
			
			if (logger.isDebugEnabled())
			{
				long t4 = System.currentTimeMillis() - t3;
				logger.debug(" getElementsFromCacheAsHashMap t4 "+t4);
			}
			
		}
		catch (Exception e)
		{
			logger.error (e);
		}
		finally
		{
			if (logger.isDebugEnabled())
			{
				long t2 = System.currentTimeMillis() - t1;
				logger.debug("<-- getElementsFromCacheAsHashMap t1:"+t2);
			}
		}
		
		return rets;
	}	

}
