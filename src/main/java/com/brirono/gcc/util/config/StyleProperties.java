/*
 * Loads a style properties file named by the caller into this object through GCCConfigLoader. The
 * file is read again on each construction instead of through the GCCProperties cache, and load
 * problems are logged by the loader and leave the object empty.
 */
package com.brirono.gcc.util.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Properties;

import org.apache.log4j.Logger;

public class StyleProperties extends Properties {

	private static final long serialVersionUID = 1L;
	private static Logger _logger = LogManager
			.getLogger(StyleProperties.class);

	/**
	 * Carregar propietats de l'estil.
	 * 
	 * @param nomFitxer
	 *            - nom del fitxer de propietats
	 */
	public StyleProperties(String nomFitxer) throws ConfigurationException {
		try {
			Properties props = GCCConfigLoader
					.loadProperties(nomFitxer);
			this.putAll(props);
		} catch (Throwable t) {
			_logger.error(
							"S'ha produït un error carregant les propietats de l'estil, amb nom: "
									+ nomFitxer, t);
			throw new ConfigurationException(t);
		}
	}

}
