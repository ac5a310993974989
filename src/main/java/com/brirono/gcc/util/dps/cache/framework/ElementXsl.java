package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.util.dps.cache.elements.HitTimeElement;

import javax.xml.transform.Templates;

/**
 * Class cache Element Xsl per als components de l'aplicacio
 *
 */
public class ElementXsl extends HitTimeElement{

    /**
     * Identifica l'element a la caché
     */
    private String id;

    /**
     * Plantilla XSL compilada
     */
    private Templates template;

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
     * @param id identificador únic de l'element
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Retorna la plantilla XSL de l'Element de la Cache
     * 
     * @return template
     */
    public Templates getTemplate() {
        return template;
    }

    /**
     * Estableix la plantilla XSL de l'Element de la Cache
     * 
     * @param template plantilla XSL compilada
     */
    public void setTemplate(Templates template) {
        this.template = template;
    }
}
