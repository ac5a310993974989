/*
 * Reads a properties file into a new Properties object. It locates the file through
 * Loader.getResource and otherwise opens the name as a local file path. Failures are logged, and
 * the caller gets whatever was loaded, possibly nothing.
 */
package com.brirono.gcc.util.config;

import com.brirono.gcc.util.log.log4j.LogManager;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

public class GCCConfigLoader {

	protected static String PATHCFG = "/Serveis/Vignette/gcc/config/";
	private static Logger _logger = LogManager.getLogger(GCCConfigLoader.class);

	public static Properties loadProperties(String aConfigurationFile) {
		Properties props = new Properties();

		try {
			// Intentamos cargar por la URL en el ClassLoader
			URL url = Loader.getResource(aConfigurationFile);
			if (url != null) {
				String filename = url.getFile();
				if (filename != null) {
					// URL paths encode spaces as %20, which FileInputStream would not find; only
					// that one escape is decoded.
					filename = filename.replaceAll("%20", " ");
				}
				load(filename, props);
			} else {
				// Intentamos abrir el fichero de configuración como fichero en local
				load(aConfigurationFile, props);
			}
		} catch (Throwable e) {
			// When resolving the URL throws, retries the name as given, then logs the original
			// error.
			load(aConfigurationFile, props);
			_logger.error("Cargando el fichero de configuracion con path: "
					+ aConfigurationFile, e);
		}
		return props;
	}

	private static void load(String filePath, Properties props) {
		try {
			if (filePath != null) {
				filePath = filePath.replaceAll("%20", " ");
			} else {
				filePath = PATHCFG;
			}
			FileInputStream in = new FileInputStream(filePath);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			_logger.error("Cargando " + filePath + ":", e);
		}
	}
}
