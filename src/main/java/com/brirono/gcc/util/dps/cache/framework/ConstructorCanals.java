/*
 * Builds ElementCanals cache entries, each pairing a Channel with the content instance
 * ContentUtils finds for it. Entries are built either one key at a time or for a list of keys in
 * one batch. Failures are logged and turn into a null element or a partial map rather than
 * exceptions.
 */
package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.content.ContentUtils;
import com.brirono.gcc.util.dps.cache.ICacheElementConstructor;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.ext.templating.util.ContentUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ConstructorCanals implements ICacheElementConstructor 
{
	private static final Logger _logger = LogManager.getLogger(ConstructorCanals.class);
	
	public Object createElement(Object pk)
	{
		long t1 = System.currentTimeMillis();
		_logger.debug("---> ConstructorCanals.createElement");
		
		ElementCanals eChannelInfo = null;
		
		try 
		{
			// Only a String whose trimmed length is exactly 40 is accepted. Anything else is
			// logged as an error and yields null.
			if (pk != null && (pk instanceof String) && (((String)pk).trim().length() == 40))
			{
				Object object = ContentUtil.getManagedObject (new ManagedObjectVCMRef ((String)pk));
			
				// A key that resolves to anything other than a Channel, including null, produces
				// no element.
				if (!(object instanceof Channel))
				{
					return null;
				}
			
				Channel channel = (Channel) object;
			
				ContentInstance instancia = ContentUtils.getCanalFromChannel(channel);
			
				eChannelInfo = new ElementCanals ();
			
				eChannelInfo.setCi(instancia);
			
				eChannelInfo.setChannel(channel);
			
				eChannelInfo.setId(pk.toString());
			}
			else
			{
				_logger.error("ID not valid ["+pk+"]");
				return null;
			}
		}
		catch(Exception e)
		{
			// After an exception the method returns whatever eChannelInfo holds, which is null if
			// the failure happened before the element was created.
			_logger.error("Error al crear el objeto cacheable tipo Canal con id ["+pk.toString()+"]", e);
		}
		
		if (_logger.isDebugEnabled())
		  _logger.debug("<--- createElement");
		
		return eChannelInfo;
	}

	/**
	 * There is nothing to release, so deletion always reports success.
	 */
	public boolean deleteElement (Object Element)
	{
		return true;
	}

	public HashMap createElements (List pks)
	{
		_logger.debug("---> createElements ");
		ContentInstance ci=null;
		String channelId=null;
		Channel channel=null;
		ElementCanals elem=null;
		HashMap results  = new HashMap();
		try
		{
			List canals = ContentUtils.getCanalsFromChannels(pks);
			
			for (int ii=0; canals != null && ii < canals.size(); ii++)
			{
				if (_logger.isDebugEnabled())
				  _logger.debug("Id canals no encontrado ["+canals.get(ii)+"]");
					
				ci = (ContentInstance)canals.get(ii);
				// Map keys come from each instance's guid attribute, not from the requested pks,
				// so ids with no instance are simply absent from the result.
				channelId = (String) ci.getAttributeValue("guid");
				channel = (Channel) ContentUtil.getManagedObject (new ManagedObjectVCMRef (channelId));
				elem = new ElementCanals();
				elem.setCi(ci);
				elem.setId(channelId);
				elem.setChannel(channel);

				results.put(channelId, elem);
				
			}
		}
		catch(Exception e)
		{
			// An exception stops the loop, and the map filled so far is still returned.
			_logger.error("Error al crear algun objeto cacheable tipo Canal con id ["+channelId+"]", e);
		}
		
		if (_logger.isDebugEnabled())
		   _logger.debug("<--- createElements");
		
		return results;
	}

}
