package com.brirono.gcc.util.config;

import java.net.URL;

/**
 * Localiza los ficheros de configuraci&oacute;n en el classpath.
 */
public class Loader {

    /**
     * Busca un recurso en el classpath.
     *
     * @param resource nombre del recurso.
     * @return la URL del recurso, o null si el nombre es null o no existe.
     */
    public static URL getResource(String resource) {
        if (resource == null) {
            return null;
        }
        return org.apache.log4j.helpers.Loader.getResource(resource);
    }

    /**
     * Devuelve la ruta en disco de un recurso del classpath.
     *
     * @param resource nombre del recurso.
     * @return la ruta del fichero (con los %20 deshechos), o el nombre tal
     *         cual si no se encuentra en el classpath.
     */
    public static String getPath(String resource) {
        URL url = getResource(resource);
        if (url == null || url.getFile() == null) {
            return resource;
        }
        return url.getFile().replaceAll("%20", " ");
    }
}
