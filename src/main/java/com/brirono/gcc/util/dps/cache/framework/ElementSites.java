package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.dps.cache.elements.HitTimeElement;
import com.vignette.as.client.javabean.ContentInstance;

import org.apache.log4j.Logger;

/**
 * Class cache Element Siti per als components de l'aplicacio
 *
 */
public class ElementSites extends HitTimeElement{

    private static Logger _logger = Logger.getLogger( ElementSites.class );
    
    /**
     * Identifica l'element a la caché
     */
    private String id;

    /**
     * Objecte que emmagatzema les dades de l'element
     */
    private ContentInstance ci;
    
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
     *            ElementSites.
     */
    public void setId(String id) {

        // SitesCache casts entries of the "sites" cache to this class, so anything stored there
        // must be an ElementSites.
        this.id = id;
    }

    /**
     * Retorna l'objecte de l'Element de la Cache
     * 
     * @return ci
     */
    public ContentInstance getCi() {

        // Returns null until setCi is called. Unlike ElementCanals, nothing here is loaded lazily.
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
}
