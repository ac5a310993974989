/*
 * Reads the run value of a configuration variable from a local configuration space, either one the
 * caller already holds or one opened from a path and id. A missing variable raises
 * IllegalStateException; the three-argument form wraps that and other unexpected errors as
 * ILLEGAL_STATE, maps IO errors to APPLICATION_ERROR, and lets ConfigException through.
 */
package com.brirono.gcc.taxonomy.util;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.config.client.cachefile.ConfigSpaceLocal;
import com.vignette.config.client.common.ConfigException;
import com.vignette.config.client.data.ConfigVariable;

import java.io.IOException;

public class ConfigSpaceUtils {

	/**
	 * 
	 * @param cs
	 * @param configIdPath
	 * @return the run value of the configuration variable
	 * @throws ConfigException
	 */
	public static String getRunValue(ConfigSpaceLocal cs, String configIdPath) throws ConfigException {
		 
		ConfigVariable cvar = cs.getVariable(configIdPath, true);
		if (cvar == null) {
			throw new IllegalStateException("Failed to retrieve configuration variable: " + configIdPath);
		}
		
		String runValue = cvar.getRunValue();
		return runValue;
		
	}
	
	public static String getRunValue(String configPath, String configId, String configItem) throws ApplicationException, ConfigException {
		
		String runValue = null;
		
		try {
			
			ConfigSpaceLocal cs = new ConfigSpaceLocal(configPath, configId, false);
			if (cs == null) {
				throw new IllegalStateException("Failed to retrieve configuration space");
			}
			 
			// The variable id is the space id joined directly to the item, with no separator
			// added; for example, "app/" and "name" give "app/name".
			ConfigVariable cvar = cs.getVariable(configId + configItem, true);
			if (cvar == null) {
				throw new IllegalStateException("Failed to retrieve configuration variable: " + configItem);
			}
			
			runValue = cvar.getRunValue();
			
		} catch (IOException e) {
			
			throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, ConfigSpaceUtils.class, e.getLocalizedMessage(), e);
			
		} catch (ConfigException e) {
			
			throw e;
		
		} catch (Exception e) {
			
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ConfigSpaceUtils.class, e.getLocalizedMessage(), e);
			
		}
		
		return runValue;
		
	}

}
