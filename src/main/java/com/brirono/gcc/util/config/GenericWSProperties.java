/*
 * Loads generic web-service connection settings from genericws.properties into this Properties
 * object at construction, and exposes the ip, protocol, port and factory entries through getters.
 * It works like EquipamentsWSProperties but has no logger, so failures surface only as
 * ConfigurationException.
 */
package com.brirono.gcc.util.config;

import com.brirono.gcc.ConfigurationException;

import java.util.Properties;

public class GenericWSProperties extends Properties {
	private final static String ctNomFitxerPropietats = "genericws.properties";
	private static final String ip = "ip";
	private static final String protocol = "protocol";
	private static final String port = "port";
	private static final String factory = "factory";

	
	/** 
	 * 	Constructor: carrega les propietats del fitxer genericws.properties
	 */
	public GenericWSProperties() throws ConfigurationException {
		try {
			Properties props = ConfigLoader
					.loadProperties(GenericWSProperties.ctNomFitxerPropietats);
			// ConfigLoader handles a missing file by logging it and returning an empty Properties.
			// Construction then succeeds, and every getter returns null.
			this.putAll(props);
		} catch (Throwable t) {
			throw new ConfigurationException(t);
		}

	}

	/**
	 * Obtenir protocol de connexió.
	 * 
	 * @return String
	 */
	public String getProtocol() throws ConfigurationException {
		String protocol = "";
		try {
			// The local protocol shadows the key constant, hence the class-qualified name. An
			// absent key makes this null, overwriting the empty default.
			protocol = this.getProperty(GenericWSProperties.protocol);
			return protocol;
		} catch (Throwable t) {
			throw new ConfigurationException(t);
		}
	}
	
	/**
	 * Obtener ip para la conexion.
	 * 
	 * @return String
	 */
	public String getIP() throws ConfigurationException {
		String ip = "";
		try 
		{		
			ip = this.getProperty(GenericWSProperties.ip);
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
			port = this.getProperty(GenericWSProperties.port);
			return port;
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
			factory = this.getProperty(GenericWSProperties.factory);
			return factory;
		} 
		catch (Throwable t) 
		{
			throw new ConfigurationException(t);
		}
	}	
	
}
