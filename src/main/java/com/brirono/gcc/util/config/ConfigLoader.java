package com.brirono.gcc.util.config;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.helpers.LogLog;

public class ConfigLoader {

	public static Properties loadProperties(String aConfigurationFile) {
		Properties props = new Properties();
		try {
			// Intentamos cargar por la URL en el ClassLoader
			URL url = Loader.getResource(aConfigurationFile);
			if (url != null) {
				LogLog.debug("Usando la URL [" + url 
									+ "] para configurar.");
				String filename = url.getFile();
				if (filename != null) {
					// getFile keeps URL escaping and only %20 is undone. For example "my%20dir"
					// becomes "my dir", while other escapes stay encoded.
					filename = filename.replaceAll("%20", " ");
				}
				load(filename, props);
			} else {
				// Intentamos abrir el fichero de configuración como fichero en
				// local de la máquina host
				load(aConfigurationFile, props);
			}
		} catch (Throwable e) {
			// On any error the name is retried as a plain path, relative to the working directory.
			load(aConfigurationFile, props);
		}
		
		// Never null. After a failed load the set is empty, or holds whatever was read before the
		// error.
		return props;
	}
	
	/**
	 *  Carga un fichero properties en el objeto indicado
	 * 
	 * @param filePath 		Ruta del fichero properties a coger por la aplicacion.
	 * @param props         Objeto de tipo properties donde carga
	 */
	private static void load(String filePath, Properties props) {
		try {
			if (filePath != null) {
				filePath = filePath.replaceAll("%20", " ");
			}
			FileInputStream in = new FileInputStream(filePath);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			 LogLog.debug("Cargado " + filePath);
		} catch (Exception e) {
			 LogLog.error("*** Config. ERROR cargando "+ filePath + ": " + e + " ***");
		}
	}  
    /**
     * Método para recuperar un fichero XML definido en el classpath
     * 
     * @param xmlFile   Ruta del archivo XML en el classpath.
     * 
     * @return  URL del archivo en el classpath.
     */
    public static URL loadFileXml(String xmlFile) {    	
    	URL url = null;
    	// Intentamos localizar el archivo XML dentro del classpath
    	url = Loader.getResource(xmlFile);
    	if (url == null) {
    		// Intentamos localizar el archivo XML dentro del classpath (Estándar)
    		url = ClassLoader.getSystemResource(xmlFile);
    	}
    	
		return url;
    }  
	
	
}
