/*
 * Looks up localized text labels in properties resource bundles and caches each loaded bundle in
 * one static map shared by every caller. Most overloads reduce their input to a base name and a
 * Locale, then delegate to getEtiqueta(String, Locale, String, String). The Locale comes from a
 * RequestContext, from a language string parsed by getLocale, or is null. getEtiquetaSite prefixes
 * the base name with the current site name. ResourceBundleUtils.readProperty reads the key and
 * applies the default.
 */
package com.brirono.gcc.util.multidioma;

import com.brirono.gcc.util.dps.ResourceBundleUtils;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.ext.templating.util.RequestContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GestorEtiquetas {
	
	/**
	 * Bundle cache keyed by the base name, or by the base name plus "_" and the Locale text; get
	 * and put are separate calls, so concurrent first lookups may each load a bundle and the last
	 * put is kept.
	 */
	private static final Map resources = Collections.synchronizedMap(new HashMap());
	private static final String nombreFicheroDefecto = "gcc_messages";
	private static final Logger _logger = LogManager.getLogger(GestorEtiquetas.class);
	
	public static String getEtiqueta(String nombreFichero, Locale lang, String name, 
			String defaultValue) {
		// For base gcc_messages and Locale ca_ES the key is gcc_messages_ca_ES; with no Locale it
		// is the bare base name, the same entry the two-argument overload reads.
		String resourceName = lang != null ? nombreFichero + "_" +lang : nombreFichero;
		ResourceBundle resource = (ResourceBundle) resources.get(resourceName);
		if (resource == null) {
			if (lang != null) {
				// If getBundle finds no bundle it throws, so nothing is cached and the exception
				// reaches the caller.
				resource = ResourceBundle.getBundle(nombreFichero, lang);
			} else {
				resource = ResourceBundle.getBundle(nombreFichero);
			}
			resources.put(resourceName, resource);
		}
		return ResourceBundleUtils.readProperty(resource, name, defaultValue);
	}
	
	public static String getEtiqueta(String nombreFichero, RequestContext rc,
			String name, String defaultValue) {
		return getEtiqueta(nombreFichero, rc.getLocale(), name, defaultValue);
	}
	
	public static String getEtiqueta(RequestContext rc, String name,
			String defaultValue) {
		return getEtiqueta(nombreFicheroDefecto, rc.getLocale(), name, defaultValue);
	}
	
	/**
	 * Obtiene las traducciones del fichero de idioma asociado al Site
	 * @param rc
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public static String getEtiquetaSite(RequestContext rc, String name,
			String defaultValue) {
		String nombreFichero = null;
		try {
			String site = rc.getCurrentSite().getData().getName();
			// A site named portal gives base name portal_gcc_messages, while a null or empty name
			// keeps gcc_messages.
			nombreFichero = (site != null && !site.equals("")) 
				? site + "_" + nombreFicheroDefecto 
				: nombreFicheroDefecto;	
		} catch (Exception e) {
			// On any failure here the default file is used instead of the site file.
			String mensaje = "Excepcion:" + rc.getLocale().getDisplayLanguage();
			_logger.error(mensaje, e);
			nombreFichero = nombreFicheroDefecto;
		}
		return getEtiqueta(nombreFichero, rc.getLocale(), name, defaultValue);
	}
	
	public static String getEtiqueta(Locale lang, String name, 
			String defaultValue) {
		return getEtiqueta(nombreFicheroDefecto, lang, name, defaultValue);
	}
	
	public static String getEtiqueta(String name, String defaultValue) {
		ResourceBundle resource = (ResourceBundle) resources.get(nombreFicheroDefecto);
		if (resource == null) {
			resource = ResourceBundle.getBundle(nombreFicheroDefecto);	
			resources.put(nombreFicheroDefecto, resource);
		}
		return ResourceBundleUtils.readProperty(resource, name, defaultValue);
	}
	
	/**
	 * Devuelve el valor de la clave del gcc_messages del idioma pasado
	 * @param idioma
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getEtiqueta(String idioma, String key, String defaultValue) {
		return getEtiqueta(nombreFicheroDefecto,getLocale(idioma),key,defaultValue);
	}
	
	/**
	 * Text es gives Locale es and es_ES gives es with country ES; three or more underscore parts,
	 * or null, fall back to ca_ES.
	 */
	public static Locale getLocale(String lang){
		if (lang != null) {
			String[] trozos = lang.split("_");
			if (trozos.length == 1)
				return new Locale(trozos[0]);
			else if (trozos.length == 2)
				return new Locale(trozos[0],trozos[1]);
			else 
				return new Locale("ca","ES");
		} else {
			return new Locale("ca","ES");
		}
	}
	
}
