/*
 * Cache element for one channel, keyed by the channel's content-management id and holding its
 * content instance. It reads channel settings from that instance's attributes, and each reader has
 * its own fallback when the instance or the value is missing. The channel, the ancestor list, the
 * site, the root channel id and the format translation map are each filled on first use and then
 * kept. The ancestor list is built through CanalsCache from the parent channel's cached element.
 * Lookup failures are logged or swallowed, which leaves the field null so the next call tries
 * again.
 */
package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.dps.cache.elements.HitTimeElement;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.Site;
import com.vignette.ext.templating.util.ContentUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Class cache Element Canal per als components de l'aplicacio
 *
 */
public class ElementCanals extends HitTimeElement{

    private static Logger _logger = Logger.getLogger( ElementCanals.class );
    
    /**
     * Identifica l'element a la caché
     */
    private String id;
 
    /**
     * Objecte que emmagatzema les dades de l'element
     */
    private ContentInstance ci;
    /**
     * Filled lazily by getChannel from the id unless set directly.
     */
    private Channel channel;
    /**
     * Ids of this channel's ancestor chain plus its own id, excluding the root; null until
     * getParents resolves it.
     */
    private ArrayList parents;
    
    /**
     * per guardar el rootChannelId
     */
    private String rootChannelId;
    
    // map with formats to translate.
    private HashMap translationmap = null;
    // site of this canal
    private Site site = null;
    
    /**
     * Retorna l'identificador de l'Element de la cache
     * 
     * @return id
     */
    public String getId() {

        return id; 
    }
    
    /**
     * Estableix l'identificador de l'Element de la cache
     * 
     * @param id =
     *            identificador únic d'emmagatzemament d'un objecte d'un
     *            ElementCanals.
     */
    public void setId(String id) {

        this.id = id;
    }

    /**
     * Retorna l'objecte de l'Element de la Cache
     * 
     * @return ci
     */
    public ContentInstance getCi() {

        return ci;
    }
    
    /**
     * Estableix l'objecte de l'Element de la Cache
     * 
     * @param ci =
     *            Objecte que conte les dades de cache.
     */
    public void setCi(ContentInstance ci) {

        this.ci = ci;
    }

    /**
     * 
     * @return Channel
     */
	public Channel getChannel() {
		// Looks the channel up only while the field is still null; a failed lookup is logged and
		// returns null, so later calls repeat the lookup.
		if (channel == null)
	   		try {
	   			channel = (Channel) Channel.findByContentManagementId(
	                       new ManagedObjectVCMRef(getId()), RequestParameters.requestParametersTopRelationOnly);
	   		}
	   		catch (ApplicationException e1) {
	   			_logger.error(e1);
	   		} catch (ValidationException e2) {
	   			_logger.error(e2);
	   		}
		return channel;
	}
	/**
	 * 
	 * @param channel
	 */
	public void setChannel(Channel channel) {
		
		this.channel = channel;
	}
	
	/**
	 * 
	 * @return List parents
	 */
    public ArrayList getParents() {
    
    	// Built only once; if the parent's element is not cached or any step throws, the field
    	// stays null and the next call retries.
    	if (parents == null) {
	    	Channel channel = getChannel();
	    	String parentId= null;
	    	try {
	    		ChannelRef parentChRef = channel.getData().getParentChannelRef();
	    		if (parentChRef != null) {
	    			Channel parentChannel = parentChRef.getChannel();
	    			if (parentChannel != null) {
	    				parentId = parentChannel.getContentManagementId().getId();
	    				ElementCanals eciParent = CanalsCache.getElementFromCache(parentId);
	    				if (eciParent != null) {
		    				// Recurses up through the cached parent elements, so each ancestor's
		    				// list is resolved before this one is copied from it.
		    				ArrayList tmpArray = eciParent.getParents();
		    				parents = new ArrayList();
		    				parents.addAll(tmpArray);
		    				
		    				// Appends this channel's own id, not the parent's: a root gives [],
		    				// its child C gives [C], and a grandchild G gives [C, G].
		    				parents.add(getId());
	    				}
	    			}
	    		}else {
	    			// A channel with no parent reference is treated as the root and gets an empty
	    			// list.
	    			parents = new ArrayList();
	    		}
	    	}
	    	catch (Exception e) {}
    	}
    	
    	return parents;
    }

    /**
     * 
     * @return String path full
     */
    public String getPath() {
    	ContentInstance ci= getCi();
    	
    	String path = null;
    	
    	if (ci != null) {
	   		try {
	   			path = (String) ci.getAttributeValue("CHANNELINFO-T-CINFO-PATH");
	   		}
	   		catch (Exception e) {
	   			path = null;
	   		}
    	}
    	
    	// A missing, unreadable or empty path attribute becomes the root path "/".
    	if (path == null || path.length() == 0) {
    		path = "/";
    	}
    	
    	return path;
    }

    
    /**
     * 
     * @return String name
     */
    public String getName() {
    	// Resolves the channel through getChannel first and reads the name from its data.
    	return getChannel().getData().getName();
    }
    
    
    
    /**
     * 
     * @return String fix URL
     */
    public String getFixURL() {
    	ContentInstance ci= getCi();
    	
    	String path = null;
    	
    	// Returns null when there is no content instance or the attribute read throws.
    	if (ci != null)
	   		try {
	   			path = (String) ci.getAttributeValue("CHANNELINFO-T-CINFO-URL");
	   		}
	   		catch (Exception e) {
	   			path = null;
	   		}
    	
    	return path;
    }
    
    
    /**
     * 
     * @return url type, "0" by default
     */
    public String getUrlType() {
    	ContentInstance ci= getCi();
    	
    	String type = "0";
    	
    	// "0" stays only when there is no instance or the read throws; an attribute that reads as
    	// null is returned as null.
    	if (ci != null)
    		try {
    			type = (String) ci.getAttributeValue("CHANNELINFO-T-CINFO-TIPO");
    		}
    		catch (Exception e) {
    			type = "0";
    		}
    	
    	return type;
    }
    
    /**
     * @return Frecuency
     */
    public String getFrecuency() {
    	ContentInstance ci= getCi();
    	
    	String type = null;
    	
    	if (ci != null)
    		try {
    			type = (String) ci.getAttributeValue("CHANNELINFO-T-CINFO-FRECUENCIA");
    		}
    		catch (Exception e) {
    			return type;
    		}
    	
    	return type;
    }
    
    /**
     * @return String translated format, for one format.
     */
	public String solveFormatTranslation(String typeName, String formatName) {  
		// Builds the map on the first call; later calls reuse it, even if building stopped early.
		if (translationmap == null)
			fillTranslationMap();
		
		String res = (String)translationmap.get(typeName + "#" + formatName);
		// With typeName "A" and formatName "B" the key is "A#B"; an absent or empty mapping
		// returns "B" unchanged.
		if (res == null || res.length() == 0)
			return formatName;
		else
			return res;
	}

	protected void fillTranslationMap() {
		// The map is created before reading, so a failure part-way leaves whatever entries were
		// already added.
		translationmap = new HashMap();
    	// Reads the ci field directly rather than through getCi.
    	if (ci != null) {
    		try {
    			AttributedObject relations[] = ci.getRelations("VCMMGMT-CIMAPPS-T");
    			
    			if (relations!= null) {
    				for (int i=0;i<relations.length;i++) {
    					String typeName = (String) relations[i].getAttributeValue("CIMAPPS-T-CIMP-CTNAME");
    					String sourceFormat = (String) relations[i].getAttributeValue("CIMAPPS-T-CIMP-FORIGEN");
    					String destFormat = (String) relations[i].getAttributeValue("CIMAPPS-T-CIMP-FDESTINO");
    					// If two relations share the same type and source format, the later
    					// relation overwrites the earlier one.
    					translationmap.put(typeName+"#"+sourceFormat, destFormat);
    				}
    			}
    		}
    		catch (Exception e) {}
    	}
    }
	
	/**
	 * 
	 * @return site
	 */
	public final Site getSite(){
        try
        {
            // Any Throwable from the lookup is swallowed and leaves site null, so the next call
            // tries again.
            if(site == null)
            {
                site = ContentUtil.getSiteByChannel( getChannel() );
            }
        }catch( Throwable localThrowable ) {}
        
        return site;
    }

	/**
	 * 
	 * @param site
	 */
    public final void setSite(Site site){
        this.site = site;
    }

    /**
     * @return boolean. True si el atributo CHANNELINFO-T-CINFO-ESCDIRFECHA vale 1
     */
    public boolean isDateOnPaths(){
    	ContentInstance ci= getCi();
    	
    	String type = null;
    	
    	if (ci != null)
    		try {
    			type = (String) ci.getAttributeValue("CHANNELINFO-T-CINFO-ESCDIRFECHA");
    		}
    		catch (Exception e) {
    			return false;
    		}
    	
    	// Only the exact string "1" counts as true; a missing value, another value or a failed
    	// read gives false.
    	if(type != null && type.equals("1")){
    		return true;
    	}
    	else
    		return false;

    }

    /**
     * @return rootChannelId
     */
    public String getRootChannelId() {
	// Recomputed while the field is null or empty; a lookup exception leaves it unchanged.
	if(rootChannelId == null || rootChannelId.length() <= 0){
	    try {
		rootChannelId = getChannel().getRootChannel().getContentManagementId().getId(); 
	    }
	    catch (ApplicationException e1) {}
	    catch (ValidationException e2) {}
	}

	return rootChannelId;
    }

    /**
     * @param rootChannelId rootChannelId to set
     */
    public void setRootChannelId(String rootChannelId) {
	this.rootChannelId = rootChannelId;
    }
}
