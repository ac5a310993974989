/*
 * Loads a properties file into this object when it is constructed, then answers lookups for
 * language, collection and action values from those entries. Each getter builds a key from a fixed
 * prefix plus, where needed, a caller value, and reads it with getProperty. Any failure is logged
 * with the file name and rethrown as ConfigurationException. Getters see only what the constructor
 * copied in, so construction has to succeed first.
 */
package com.brirono.gcc.util.google;

import com.brirono.gcc.ConfigurationException;

import java.util.Properties;

public class GoogleLoader extends Properties {
	
	private static final org.apache.log4j.Logger logLogger = com.brirono.gcc.util.log.log4j.LogManager.getLogger(GoogleLoader.class);
	private static final String ctNomFitxerPropietats = "gcc_pr_google.properties";	 
	private static final String ctPropPrefixIdioma = "GCC_IDIOMA_";	
	private static final String ctDefaultKeyIdioma = "GCC_IDIOMA_DEFAULT";
	private static final String ctPropColeccio = "GCC_COLECCIO";
	private static final String ctPropAction = "GCC_ACTION";
	private static final String ctPropActionAvanzada = "GCC_ACTION_AVANZADA";
	
	/**
	 * Copies every loaded entry into this Properties; any Throwable from loading is logged and
	 * turned into ConfigurationException, so a half-built object is never returned.
	 */
	public GoogleLoader() throws ConfigurationException { 
		try {
			Properties props = com.brirono.gcc.util.config.ConfigLoader.loadProperties(ctNomFitxerPropietats);
			this.putAll(props);
		} catch (Throwable t) {
			logLogger.error("S'ha produït un error carregant el fitxer de propietats: " + ctNomFitxerPropietats, t);
			throw new ConfigurationException(t);
		}
	}
	
	/**
	 * Only the text before the first underscore is used, upper-cased: "es_ES" gives key
	 * GCC_IDIOMA_ES. If that key is missing or empty, GCC_IDIOMA_DEFAULT is read instead, and that
	 * may itself be null. A null argument throws in split and is wrapped.
	 */
	public String getIdiomaGoogle(String idiomaVignette) throws ConfigurationException {
		logLogger.debug("getIdiomaGoogle -->");
		String res = "";
		try {			
			String[] partsIdioma = idiomaVignette.split("_");
			String key = ctPropPrefixIdioma + partsIdioma[0].toUpperCase();
			res = this.getProperty(key);
			if ((res == null) || res.equals(null) || res.equals("")) {
				res = this.getProperty(ctDefaultKeyIdioma);
			}
		} catch (Throwable t) {
			logLogger.error("S'ha produït un error llegint l'idioma de google del fitxer de propietats: " + ctNomFitxerPropietats, t);
			throw new ConfigurationException(t);
		}
		logLogger.debug("getIdiomaGoogle <--");
		return res;
	}
	
	/**
	 * The key is GCC_COLECCIO_ plus the upper-cased, trimmed site name, so " intranet " gives
	 * GCC_COLECCIO_INTRANET. An absent key returns null, with no default.
	 */
	public String getColeccioGoogle(String nomSite) throws ConfigurationException {
		String res = "";
		try {
			res = this.getProperty(ctPropColeccio + "_" + nomSite.toUpperCase().trim());
		} catch (Throwable t) {
			logLogger.error("S'ha produït un error llegint la col·lecció de google del fitxer de propietats: " + ctNomFitxerPropietats, t);
			throw new ConfigurationException(t);
		}
		return res;
	}
	
	/**
	 * Returns null if GCC_ACTION is not set; the catch only handles unexpected errors.
	 */
	public String getActionGoogle() throws ConfigurationException {
		String res = "";
		try {
			res = this.getProperty(ctPropAction);
		} catch (Throwable t) {
			logLogger.error("S'ha produït un error llegint l'action de google del fitxer de propietats: " + ctNomFitxerPropietats);
			throw new ConfigurationException(t);
		}
		return res;
	}
	
	/**
	 * Same as getActionGoogle but for GCC_ACTION_AVANZADA; null when unset.
	 */
	public String getActionAvanzadaGoogle() throws ConfigurationException {
		String res = "";
		try {
			res = this.getProperty(ctPropActionAvanzada);
		} catch (Throwable t) {
			logLogger.error("S'ha produït un error llegint l'action avançada de google del fitxer de propietats: " + ctNomFitxerPropietats);
			throw new ConfigurationException(t);
		}
		return res;
	}
	
}
