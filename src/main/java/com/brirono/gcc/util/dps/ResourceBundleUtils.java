package com.brirono.gcc.util.dps;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <p>
 * Utilidad para la gestion de explorar archivos de propiedaes y permitir
 * filtrar por prefijos de nombres de propiedades (por ejemplo:
 * <code>canal.path</code>), y excluyendo otros nombres (por ejemplo:
 * <code>canal.domain</code>)
 * </p>
 * 
 */
public class ResourceBundleUtils {

    /**
     * <p>
     * Devuelve un <code>ResourceBundle</code> (archivo de propiedades).
     * </p>
     * 
     * @param bundleName
     *            nombre base, sin la extension (<code>.properties</code>.
     * @return <code>ResourceBundle</code> con el el archivo con nombre
     *         <code>&lt;bundleName>.properties</code>.
     */
    public static PropertyResourceBundle getBundle(String bundleName) {
        PropertyResourceBundle prb = null;
        try {
            // Only a missing bundle yields null. A bundle that is not properties-based fails this
            // cast with an uncaught ClassCastException.
            prb = (PropertyResourceBundle) ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException mre) {
            prb = null;
        }
        return prb;
    }

    /**
     * <p>
     * Devuelve un <code>Hashtable</code> filtrado, es decir, del
     * <code>ResourceBundle</code> de partida se cogen solo aquellas propiedades
     * cuyos nombre comiencen con <code>header</code> y no sea una de las
     * delegadas explicitamente en <code>exceptions</code>.
     * </p>
     * <p>
     * Por ejemplo, asumiendo que existe un <code>ResourceBundle</code> que
     * contiene las propiedades <code>canal.path</code>, <code>canal.id</code>
     * y <code>canal.version</code>, una llamada a
     * <code>getProperties(bundle,&quot;canal&quot;,null</code> devolveria un
     * <code>Hashtable<code> con:<br><ul>
     * <li>(path, &lt;valor>)</li>
     * <li>(id, &lt;valor>)</li>
     * <li>(version, &lt;valor>)</li>
     * </ul>
     * Siendo el valor de cada propiedad el que se recupere del
     * <code>ResourceBundle</code>.
     * </p>
     * 
     * @param props
     *            <code>PropertyResourceBundle</code> sobre el que se va a
     *            extraer las propiedades.
     * @param header
     *            no recoge aquellas propiedades cuyos nombres no comienzan con
     *            <code>header</code>.
     * @param exceptions
     *            colleccion de identificadores (<i>sin</i> el header).
     * @return <code>Hashtable</code> con las propiedades recuperadas.
     */
    public static Hashtable getProperties(PropertyResourceBundle props,
            String header, Vector exceptions) {

        Hashtable properties = new Hashtable();
        // Includes keys inherited from parent bundles.
        Enumeration propsNames = props.getKeys();

        // header must not be null. An empty header matches every key and strips nothing.
        int headerLength = header.length();
        while (propsNames.hasMoreElements()) {

            String propName = (String) propsNames.nextElement();
            // Case-sensitive prefix test; keys shorter than the header simply do not match. With
            // header "canal." the key "canal.path" is stored as "path", while header "canal"
            // stores it as ".path".
            if (propName.regionMatches(0, header, 0, headerLength)) {
                propName = propName.substring(headerLength);
                // Exceptions are matched against the name after the header has been removed.
                if ((exceptions != null) && (exceptions.contains(propName)))
                    continue;
                properties.put(propName, readProperty(props, header + propName));
            }
        }
        return properties;
    }

    /**
     * <p>
     * Lee la propiedad <code>property</code> del recurso.
     * </p>
     * 
     * @param props
     *            <code>PropertyResourceBundle</code> de partida
     * @param property
     *            identificador de la propiedad a leer.
     * @return <code>String</code> con el valor de la propiedad.
     */
    public static String readProperty(PropertyResourceBundle props,
            String property) {
        String propertyValue = null;

        try {
            // Only a missing key gives null here; the key is looked up through parent bundles too.
            propertyValue = (String) props.getObject(property);
        } catch (MissingResourceException mrx) {
            propertyValue = null;
        }
        return propertyValue;
    }

    /**
     * <p>
     * Lee la propiedad <code>property</code> del recurso
     * <code>propertyResourceBundle</code>, y si no existe le asigna el valor
     * <code>valueDefault</code>.
     * </p>
     * 
     * @param propertyResourceBundle
     *            <code>ResourceBundle</code>
     * @param property
     *            identificador de la propiedad a leer.
     * @param valorDefecto
     *            valor por defecto si la propiedad no existe.
     * @return <code>String</code> con el valor por defecto a la propiedad.
     */
    public static String readProperty(ResourceBundle propertyResourceBundle,
            String property, String valorDefecto) {

        String propertyValue = "";

        try {
            // Normalised so that this method never returns null.
            if (valorDefecto == null) {
                valorDefecto = "";
            }

            propertyValue = propertyResourceBundle.getString(property);

            // A present but empty value ("key=") is treated as missing and gets the default.
            if (propertyValue == null || "".equals(propertyValue)) {
                propertyValue = valorDefecto;
            }
        } catch (MissingResourceException missingResourceException) {
            propertyValue = valorDefecto;
        } catch (NullPointerException excepcionPuntero) {
            propertyValue = valorDefecto;
        } catch (ClassCastException excepcionCasting) {
            propertyValue = valorDefecto;
        }
        return propertyValue;
    }
}
