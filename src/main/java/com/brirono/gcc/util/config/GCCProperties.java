package com.brirono.gcc.util.config;

import java.util.HashMap;
import java.util.Properties;

public class GCCProperties {
	private static GCCProperties _instance;
	private HashMap _appconfig = null;

	private GCCProperties() {
		_appconfig = new HashMap();
	}

	/**
	 * Created on the first call and shared afterwards.
	 */
	public static GCCProperties getInstance() {
		if (_instance == null) {
			_instance = new GCCProperties();
		}
		return _instance;
	}

	/**
	 * 
	 * @param aKeyFile
	 * @return: Recupera las propiedades en funcion del fichero indicado como parametro.
	 */
	public Properties getProperties(String aKeyFile) {
		// Cached by file name exactly as given. A failed load caches its empty result too, which
		// is then returned until removeProperties is called.
		Properties props = (Properties) _appconfig.get(aKeyFile);
		if (props == null) {
			props = GCCConfigLoader.loadProperties(aKeyFile);
			_appconfig.put(aKeyFile, props);
		}
		return props;
	}

	/**
	 * Eliminar las propiedades en cache para un fichero que previamente se ha leido
	 * 
	 * @param propertyFile: fichero de properties
	 * @return el resultado de la operación
	 */
	public boolean removeProperties(String propertyFile) {
		// Returns false for a null or empty name, or for one never loaded.
		if (propertyFile != null
				&& propertyFile.length() > 0
				&& _appconfig != null
				&& _appconfig.containsKey(propertyFile)) {
			return (_appconfig.remove(propertyFile)!=null);
		}
		return false;
	}
}
