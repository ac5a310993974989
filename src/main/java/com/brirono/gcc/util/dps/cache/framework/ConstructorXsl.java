package com.brirono.gcc.util.dps.cache.framework;

import com.brirono.gcc.presentation.componentes.utils.XSLUtils;
import com.brirono.gcc.util.dps.cache.ICacheElementConstructor;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.HashMap;
import java.util.List;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

public class ConstructorXsl implements ICacheElementConstructor
{
	/**
	 * Logs under XslCache's category, so output shares that logger.
	 */
	private static final Logger _logger = LogManager.getLogger(XslCache.class);
	
	public Object createElement(Object pk)
	{
        // A null pk throws NullPointerException, because nothing here catches it.
        if (_logger.isDebugEnabled())
		    _logger.debug("createElement: BEGIN " + pk);
		
        ElementXsl e = new ElementXsl();
        e.setId(pk.toString());
        e.setTemplate(XSLUtils.createTemplate(pk.toString()));
		
        _logger.debug("createElement: END ");
		
		return e;
	}

	public boolean deleteElement(Object Element)
	{
		return true;
	}


	/**
	 * Crea un template XSL para ser reutilizado copn la misma hoja de estilo
	 * pero diferentes parámetros.
	 * @param xslFilePath el path hasta el XSL. Para el path absoluto se deberá poner / delante del path
	 * (p.e.: /ruta/xslFile.xsl).
	 * @return el template XSL, o null si no se puede crear
	 */
	public static Templates createTemplate(String xslFilePath) {
		Templates templates;
		
		try {
			StreamSource streamSource = new StreamSource("file://" + xslFilePath);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			templates = tFactory.newTemplates(streamSource);
		} catch (Exception e) {
			templates = null;
		}
		
		
		return templates;
	}
	
	public HashMap createElements(List pks)
	{
		// No elements are preloaded, so this always returns an empty map.
		return new HashMap();
	}
}
