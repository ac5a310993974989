package com.brirono.gcc.util.config;

import java.util.Properties;

public class Config {

	public static String CONFIGURATION_FILE = "gcc_fw.properties";
	public static Properties _props = null;
	/**
	 * Obtiene el properties cumo objeto.
	 * @return Objeto properties en la inicializaci?n.
	 */
	public static Properties getProperties() {
		// Loaded on the first call and kept in this static field. Removing the file from the
		// GCCProperties cache does not clear this reference.
		if (_props == null)
			_props = getProperties(
					Config.CONFIGURATION_FILE);
		return _props;
	}
	
	/**
	 * Obtiene el properties indicado cumo objeto.
	 * @param aKeyFile Nombre del fichero con las propiedades.
	 * @return Objeto properties en la inicializaci?n.
	 */
	protected static Properties getProperties(String aKeyFile) {
		Properties cfg = GCCProperties.getInstance()
				.getProperties(aKeyFile);
		return cfg;
	}

	/**
	 * Recupera de la configuraci?n el valor para cada uno de las keys facilitadas por parametro.
	 *
	 * @param propertyName
	 * @return Recupera de la configuraci?n el valor para cada uno de las keys facilitadas por parametro.
	 */
	static public String get(String propertyName) {
		return getProperties().getProperty(propertyName);
	}

	/**
	 * M?todo que devuelve un string d'una propietat de l'arxiu de configuraci?.<BR>
	 * En cas que no trobi la propietat, per defecte devolver? "".
	 *
	 * @param propertyName nom de l'atribut a buscar
	 * @return String que continen l'atribut.
	 */
	static public String getNotNull(String propertyName) {
		return getNotNull(getProperties(), propertyName);
	}
	/**
	 * M?todo que devuelve un string d'una propietat de l'arxiu de configuraci?.<BR>
	 * En cas que no trobi la propietat, per defecte devolver? "".
	 * @param properties Fitxer de propietats al ual cercar la propietat.
	 * @param propertyName nom de l'atribut a buscar
	 * @return String que continen l'atribut.
	 */
	static public String getNotNull(Properties properties, String propertyName) {
		String valor = properties.getProperty(propertyName);
		if (valor == null) {
			// Only an absent key is mapped to "". A key present with an empty value also yields
			// "", so the two cases cannot be told apart.
			valor = "";
		}
		return valor;
	}
	
	/**
	 * @param propertyName
	 * @return PropertyName existeix.
	 */
	static public boolean has(String propertyName) {
		// True even when the key is present with an empty value.
		return getProperties().getProperty(propertyName) != null;
	}
	
	
}
