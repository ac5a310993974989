/*
 * Builds ElementSites cache entries by resolving a key to a Site and pairing it with the content
 * instance that ContentUtils finds for that site's id. Bulk creation builds nothing, and deletion
 * has nothing to release.
 */
package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.content.ContentUtils;
import com.brirono.gcc.util.dps.cache.ICacheElementConstructor;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.util.ContentUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ConstructorSites implements ICacheElementConstructor 
{
	private static final Logger _logger = LogManager.getLogger(ConstructorSites.class);
	
	public Object createElement(Object pk)
	{
		if (_logger.isDebugEnabled())
		  _logger.debug("--> ConstructorSites.createElement "+pk.toString()+"--");
		
		ElementSites eChannelInfo = null;
		
		try 
		{
			// A key that resolves to anything other than a Site fails the cast, which is caught
			// and logged, leaving the result null.
			Site site = (Site) ContentUtil.getManagedObject (new ManagedObjectVCMRef (pk.toString()));
			
			if (_logger.isDebugEnabled())
			  _logger.debug( " ConstructorSites.createElement el site es  "+site.getData().getName());
			
			// The lookup uses the id taken from the resolved Site object, not the pk text.
			ContentInstance instancia = ContentUtils.getSitesFromSiteId(site.getId().getId());

			
			if (_logger.isDebugEnabled())
			  _logger.debug( " ConstructorSites.createElement la ci encontrada es  "+(instancia != null ? instancia.getName() : null)+" "+site.getId().getId());
			
			// Without a content instance no element is built, so null is returned.
			if (instancia == null){
				_logger.debug( " ConstructorSites.createElement INSTANCIA ES NULL  ");
			}else{
			
				if (_logger.isDebugEnabled())
				  _logger.debug( " ConstructorSites.createElement INSTANCIA NO ES NULL  "+instancia.getName());
			
			  eChannelInfo = new ElementSites ();
			
			  eChannelInfo.setCi(instancia);
			
			  // The element keeps the key exactly as it was passed in, not the id read from the
			  // Site.
			  eChannelInfo.setId(pk.toString());
			}
			
		}
		catch(Exception e)
		{
			_logger.error("Error al crear el objeto cacheable tipo Site con id:\""+pk.toString()+"\"", e);
		}
		
		return eChannelInfo;
	}

	/**
	 * Deletion always reports success without any cleanup.
	 */
	public boolean deleteElement(Object Element)
	{
		return true;
	}

	/**
	 * No precarga ningun elemento: devuelve siempre un mapa vacio.
	 */
	public HashMap createElements(List pks)
	{
		return new HashMap();
	}
}
