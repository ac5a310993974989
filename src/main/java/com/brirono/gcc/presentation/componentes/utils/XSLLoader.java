package com.brirono.gcc.presentation.componentes.utils;

import java.util.Hashtable;

import javax.xml.transform.Templates;

/**
 * Singleton que implementa el loader de ficheros XSL.
 * 
 */
public class XSLLoader {
	static final String nomClase = "XSLLoader.java";//$NON-NLS-1$
	/**
	 * Only the constructor creates this table, so getInstance must run before any static template
	 * method. Until then, those methods throw NullPointerException.
	 */
	private static Hashtable xslHash = null;
	private static XSLLoader xslLoader = null;
	
	/* Constructor privado */
	private XSLLoader() {
		xslHash = new Hashtable();
	}
	
	private static synchronized XSLLoader createInstance() {
		if (xslLoader == null) {
			xslLoader = new XSLLoader();
		}
		return xslLoader;
	}
	
	/**
	 * Crea una instancia del Loader de ficheros XSL si no existe
	 */
	public static XSLLoader getInstance() {
		// The first check is unsynchronized. createInstance checks again under the class lock, so
		// only one instance, and one table, is ever created.
		if (xslLoader == null)
			xslLoader = createInstance();
		return xslLoader;
	}

/**
 * Crea un Template a partir del fichero que se le pasa como parametro
 * y lo guarda en el objeto
 */
public static synchronized void setTemplate(String key) {
		if (xslHash.containsKey(key))
			xslHash.remove(key); //$NON-NLS-1$
		// The old entry is removed before the template is rebuilt. If the build fails, key has no
		// template, and getTemplate will try to build it again.
		Templates template = XSLUtils.createTemplate(key);
		if (template != null)
			xslHash.put(key, template);
		else
			Logger.error(nomClase, "Error setting template " + key);
	}
/**
 * Recupera (crea, si es necesario) un Template a partir del 
 * fichero que se le pasa como parametro
 */
public static synchronized Templates getTemplate(String key) {
		Templates template = null;
		// Builds and caches the template on first request. A failed build returns null and caches
		// nothing.
		if (!xslHash.containsKey(key)) { // si no existe la clave en la Tabla
			template = XSLUtils.createTemplate(key); //$NON-NLS-1$
			if (template == null) return null; // error, no se devuelve nada y volvemos
			else xslHash.put(key, template); 	// si no hay error, guardo el Template en xslHash con su nombre
		} else
			template = (Templates) xslHash.get(key);
		return template;
	}

	/**
	 * Elimina un Template del objeto
	 */
	public static synchronized void removeTemplate(String key) {
		if (xslHash.containsKey(key)) {
			try {
				xslHash.remove(key);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Elimina todos los Templates del objeto
	 */
	public static synchronized void removeAllTemplates() {
		// Replaces the table instead of clearing it, so a table obtained earlier from
		// returnTemplates keeps its old entries.
		xslHash = new Hashtable();
	}

	/**
	 * Devuelve una lista de todos los Templates almacenados en el objeto
	 */
	public static synchronized Hashtable returnTemplates() {
		// Returns the live table, so changes a caller makes to it change the cache.
		return xslHash;
	}

}
