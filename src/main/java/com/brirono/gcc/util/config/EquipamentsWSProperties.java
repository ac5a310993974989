/*
 * Loads the web-service connection settings for equipaments from equipamentsws.properties into
 * this Properties object when it is constructed. Each getter then reads one entry, keyed by one of
 * the string constants below. The constructor copies everything ConfigLoader returns, so the
 * getters only read state fixed at construction, and nothing reloads it. Each getter returns the
 * raw property value, which is null rather than the empty string when the key is absent, and wraps
 * any Throwable in ConfigurationException.
 */
package com.brirono.gcc.util.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Properties;

import org.apache.log4j.Logger;

public class EquipamentsWSProperties extends Properties {
	private static Logger log = LogManager.getLogger(EquipamentsWSProperties.class);
	/**
	 * ConfigLoader looks this name up first through Loader.getResource, and otherwise opens it as
	 * a path relative to the working directory.
	 */
	private static final String ctNomFitxerPropietats = "equipamentsws.properties";
	private static final String pathEquipament = "pathEquipament";
	private static final String pathImatge = "pathImatge";
	private static final String pathStaticfile = "pathStaticfile";
	/**
	 * getIP, getPort, getProtocol and the other connection getters declare locals with these same
	 * names. They must qualify the constants with the class name so that they read the key and not
	 * the local.
	 */
	private static final String ip = "ip";
	private static final String protocol = "protocol";
	private static final String port = "port";
	private static final String user = "user";
	private static final String password = "password";
	private static final String factory = "factory";

	
	/** 
	 * 	Constructor: carrega les propietats del fitxer equipamentsws.properties
	 */
	public EquipamentsWSProperties() throws ConfigurationException {
		// ConfigLoader logs a missing or unreadable file itself and returns an empty Properties.
		// In that case construction succeeds with an empty object and no ConfigurationException.
		try {
			Properties props = ConfigLoader
					.loadProperties(EquipamentsWSProperties.ctNomFitxerPropietats);
			// The getters read only what is copied into this instance here; the local props object
			// is not kept.
			this.putAll(props);
		} catch (Throwable t) {
			log
					.error(
							"S'ha produït un error carregant el fitxer de propietats: "
									+ EquipamentsWSProperties.ctNomFitxerPropietats,
							t);
			throw new ConfigurationException(t);
		}

	}
	/**
	 * Obtener path de los equipaments.
	 * 
	 * @return String
	 */
	public String getPathEquipaments() throws ConfigurationException {
		log.debug("getPathEquipaments : BEGIN");
		// getProperty overwrites this empty default, so a missing pathEquipament key yields null
		// and not "".
		String pathEquipaments = "";
		try {
			pathEquipaments = this.getProperty(EquipamentsWSProperties.pathEquipament);
		} catch (Throwable t) {
			log
					.error(
							"Se ha producido un error al leer el path de los equipaments : "
									+ EquipamentsWSProperties.ctNomFitxerPropietats,
							t);
			throw new ConfigurationException(t);
		}
		log.debug("getPathEquipaments : END");
		return pathEquipaments;
	}

	/**
	 * Obtener path de los Static Files.
	 * 
	 * @return String
	 */
	public String getPathStaticFile() throws ConfigurationException {
		log.debug("getPathStaticFile : BEGIN");
		String pathStaticFile = "";
		try {
			pathStaticFile = this.getProperty(EquipamentsWSProperties.pathStaticfile);
		} catch (Throwable t) {
			log
					.error(
							"Se ha producido un error al leer el path de los static files : "
									+ EquipamentsWSProperties.ctNomFitxerPropietats,
							t);
			throw new ConfigurationException(t);
		}
		log.debug("getPathStaticFile : END");
		return pathStaticFile;
	}

	/**
	 * Obtener path de las imagenes.
	 * 
	 * @return String
	 */
	public String getPathImatge() throws ConfigurationException {
		log.debug("getPathImatge : BEGIN");
		String pathImatge = "";
		try {
			// The class-qualified name is needed because the local pathImatge shadows the key
			// constant; unqualified, it would pass the local's value as the key.
			pathImatge = this.getProperty(EquipamentsWSProperties.pathImatge);
		} catch (Throwable t) {
			log
					.error(
							"Se ha producido un error al leer el path de las imatges : "
									+ EquipamentsWSProperties.ctNomFitxerPropietats,
							t);
			throw new ConfigurationException(t);
		}
		log.debug("getPathImatge : END");
		return pathImatge;
	}
	
	
	
	/**
	 * Obtenir protocol de connexió.
	 * 
	 * @return String
	 */
	public String getProtocol() throws ConfigurationException {
		log.debug("getProtocol : BEGIN");
		String protocol = "";
		try {
			protocol = this.getProperty(EquipamentsWSProperties.protocol);
		} catch (Throwable t) {
			log
					.error(
							"Se ha producido un error protocolo  : "
									+ EquipamentsWSProperties.ctNomFitxerPropietats,
							t);
			throw new ConfigurationException(t);
		}
		log.debug("getProtocol : END");
		return protocol;
	}
	
	/**
	 * Obtener ip para la conexion.
	 * 
	 * @return String
	 */
	public String getIP() throws ConfigurationException {
		// Unlike the path getters, the connection getters log nothing, neither on entry nor on
		// failure; a Throwable reaches the caller only wrapped in ConfigurationException.
		String ip = "";
		try 
		{		
			ip = this.getProperty(EquipamentsWSProperties.ip);
			return ip;
		} 
		catch (Throwable t) 
		{
			throw new ConfigurationException(t);
		}
	}

	/**
	 * Obtener puerto para la conexion.
	 * 
	 * @return String
	 */
	public String getPort() throws ConfigurationException {
		String port = "";
		try 
		{		
			port = this.getProperty(EquipamentsWSProperties.port);
			return port;
		} 
		catch (Throwable t) 
		{
			throw new ConfigurationException(t);
		}
	}	

	/**
	 * Obtener usuario para la conexion.
	 * 
	 * @return String
	 */
	public String getUser() throws ConfigurationException {
		String user = "";
		try 
		{		
			user = this.getProperty(EquipamentsWSProperties.user);
			return user;
		} 
		catch (Throwable t) 
		{
			throw new ConfigurationException(t);
		}
	}	

	/**
	 * Obtener password para la conexion.
	 * 
	 * @return String
	 */
	public String getPassword() throws ConfigurationException {
		String password = "";
		try 
		{		
			// The value is returned exactly as Properties loaded it, with no further processing
			// here.
			password = this.getProperty(EquipamentsWSProperties.password);
			return password;
		} 
		catch (Throwable t) 
		{
			throw new ConfigurationException(t);
		}
	}	

	/**
	 * Obtener factory para la conexion.
	 * 
	 * @return String
	 */
	public String getFactory() throws ConfigurationException {
		String factory = "";
		try 
		{		
			factory = this.getProperty(EquipamentsWSProperties.factory);
			return factory;
		} 
		catch (Throwable t) 
		{
			throw new ConfigurationException(t);
		}
	}	
	
}
