/*
 * Resolves two directory paths from one properties file. The file is loaded on the first call to
 * either getter and kept in a static field that both getters then reuse. Each getter falls back to
 * a fixed default when its key is missing from the file. The logger is built during class
 * initialization from a Class object that loadClass looks up and caches.
 */
package com.brirono.gcc.util;

import com.brirono.gcc.util.config.ConfigLoader;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Properties;

import org.apache.log4j.Logger;

public class ProjectPathLoader 
{
    
    /**
     * projectPathLoaderClass has no initializer and is still null here, so loadClass runs once and
     * stores the result before the logger is created.
     */
    private static final Logger log = LogManager.getLogger(ProjectPathLoader.projectPathLoaderClass == null ? (ProjectPathLoader.projectPathLoaderClass = loadClass("com.brirono.gcc.util.ProjectPathLoader")) : ProjectPathLoader.projectPathLoaderClass);
	
	private static final String	ctNomFitxerPropietats = "gcc_canals_project_path.properties";
    
    private static final String	ctProjectPath 		  = "canals_project_path";
    private static final String	ctProjectPathSite 	  = "sites_project_path";
	
	/**
	 * Stays null until the first getter call, and is then shared by both getters.
	 */
	private static Properties props = null;
        static java.lang.Class projectPathLoaderClass;
	
    public static String getProjectPath()
    {
        log.debug("getProjectPath --->");
        
        String projectPath = "";
        
        // Whichever getter runs first reads the file; later calls in either getter reuse the
        // loaded props.
        if (props == null) 
            props = ConfigLoader.loadProperties(ctNomFitxerPropietats);
        
        // If the key is absent, the fixed default is returned instead of null.
        projectPath = props.getProperty(ctProjectPath,"/Framework/Canals");
        
        if (log.isDebugEnabled())
        {
            log.debug("getProjectPath"+projectPath);
        
            log.debug("getProjectPath <---");
        }        
        
        return projectPath;
    }

    public static String getProjectPathSite()
    {
        log.debug("getProjectPathSite --->");
        
        String projectPath = "";
        
        if (props == null) 
            props = ConfigLoader.loadProperties(ctNomFitxerPropietats);
        
        projectPath = props.getProperty(ctProjectPathSite,"/Framework/Sites");
        
        if (log.isDebugEnabled())
        {
            log.debug("getProjectPathSite "+projectPath);
        
            log.debug("getProjectPathSite <---");
        }                
        return projectPath;
    }

        /**
         * Wraps ClassNotFoundException in NoClassDefFoundError with the cause kept, so a failed
         * lookup surfaces as an error during class initialization.
         */
        static Class loadClass(String s)
        {
            try
            {
                return Class.forName(s);
            }
            catch(ClassNotFoundException e)
            {
                throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
            }
        }
}
