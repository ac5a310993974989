package com.brirono.gcc.util.dps;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * <p>
 * Clase utilitaria para instanciar dinamicamente clases y asignar propiedades
 * con <i>setters</i> a un <i>bean</i>.
 * </p>
 * 
 */
public class ReflectionUtils {

    private static Logger _logger = Logger.getLogger(ReflectionUtils.class);

    /**
     * <p>
     * Instancia dinamicamente el objeto con nombre completo (FQN)
     * <code>className</code>.
     * </p>
     * 
     * @param className
     *            nombre completo (FQN)
     * @param requiredSuperClass
     *            superclase o superinterface requerida
     * @return <code>Object</code> instanciado, o <code>null</code> si no se
     *         puede instanciar o no es subclase de
     *         <code>requiredSuperClass</code>.
     */
    public static Object getInstance(String className, Class requiredSuperClass) {
        // requiredSuperClass.getName() runs before the try block and before the null check below.
        // A null requiredSuperClass therefore throws NullPointerException to the caller instead of
        // returning null.
        _logger.debug("---> ReflectionUtils.getInstance.className " + className
                + " requiredSuperClass" + requiredSuperClass.getName());
        Object obj = null;
        try {
            // A null className returns null without logging an error.
            if (className != null) {
                // This needs an accessible no-argument constructor. A missing class, a missing
                // constructor, or a constructor that throws all end in the catch below, and the
                // method returns null.
                obj = Class.forName(className).newInstance();
                if ((requiredSuperClass == null)
                        || (!requiredSuperClass.isInstance(obj))) {
                    String string = "Class '" + className
                            + "' not implementing " + requiredSuperClass + ".";

                    _logger.error(string);

                    // This exception is caught by the catch below, so callers get null rather than
                    // the exception. The mismatch is logged twice, the second time as "not found".
                    throw new ClassCastException("Class '" + className
                            + "' not implementing " + requiredSuperClass + ".");
                }

                _logger.debug("<---- ReflectionUtils.getInstance.1 ");
                return obj;
            }
        } catch (Exception ex) {
            String string = "Class '" + className + "' not found. Reason";
            _logger.error(string, ex);
        }

        _logger.debug("<---- ReflectionUtils.getInstance.2 ");
        return null;
    }

    /**
     * <p>
     * Set de las propiedades (nombre/valor) de un objeto.
     * </p>
     * 
     * @param obj
     *            Objeto cuyas propiedades van a ser asignadas. Las propiedades
     *            tienen que tener definidos sus <i>setters</i>.
     * @param props
     *            Tabla <code>Hashtable</code> que contiene el nombre y el
     *            valor de las propiedades.
     */
    public static void setProperties(Object obj, Hashtable props)
            throws IntrospectionException {

        if ((obj == null) || (props == null)) {
            return;
        }
        // Pairs the n-th key with the n-th value. This depends on both enumerations walking the
        // table in the same order, so the table must not be modified while the loop runs.
        Enumeration enumKeys = props.keys(), enumValues = props.elements();
        String propName, propValue;
        while (enumKeys.hasMoreElements()) {
            propName = (String) enumKeys.nextElement();
            // Keys and values must be Strings; any other type throws ClassCastException out of
            // this method.
            propValue = (String) enumValues.nextElement();
            setProperty(obj, propName, propValue);
        }
    }

    /**
     * <p>
     * Asigna a la propiedad <code>propName</code> del <code>obj</code> el
     * valor <code>propValue</code>.
     * </p>
     * 
     * @param obj
     *            Objeto cuya propiedad <code>propName</code> debe tener un
     *            <i>setter</i>.
     * @param propName
     *            Nombre de la propiedad a asignar.
     * @param propValue
     *            Valor a asignar a la propiedad <code>propName</code>.
     */
    public static void setProperty(Object obj, String propName, String propValue)
            throws IntrospectionException {

        Class objClass = obj.getClass();
        // The two-argument PropertyDescriptor expects a getX or isX getter as well as setX.
        // Without them, IntrospectionException reaches the caller.
        Method setter = getSetterMethod(objClass, propName);
        Class parameters[] = setter.getParameterTypes();
        if (parameters.length != 1) {
            throw (new IntrospectionException(
                    "Unable to find an appropiate setter method for property '"
                            + propName + "' in class '" + objClass.getName()
                            + "'."));
        }
        Object param = null;
        // Compared by class name. For example, an int setter gives "int" and an Integer setter
        // gives "java.lang.Integer".
        String paramType = parameters[0].getName();
        try {
            if (paramType.equals(Integer.class.getName())
                    || (paramType.equals(Integer.TYPE.getName()))) {
                // Text such as "abc" throws NumberFormatException, which is caught below. param
                // stays null and the setter is skipped.
                param = new Integer(propValue);
            } else if (paramType.equals(Boolean.class.getName())
                    || (paramType.equals(Boolean.TYPE.getName()))) {
                // Never throws. Only "true" in any letter case gives true, so "yes" or "1" sets
                // false.
                param = new Boolean(propValue);
            } else if (paramType.equals(Date.class.getName())) {
                // The default pattern comes from the JVM's default locale, so the accepted date
                // text varies with that locale.
                param = (new SimpleDateFormat()).parse(propValue);
            } else if (paramType.equals(String.class.getName())) {
                param = new String(propValue);
            } else {
                _logger.error("No supported data : '" + paramType + "'.");
            }
        } catch (Exception ex) {
            _logger.error("Error converting from '" + propValue + "' to '"
                    + paramType + "'.");
        }

        // An unsupported type or a failed conversion leaves the property unchanged. It is logged,
        // never thrown.
        if (param == null) {
            return;
        }
        Object params[] = new Object[1];
        params[0] = param;
        try {
            // Exceptions from the setter itself, wrapped by invoke, are logged and not propagated.
            setter.invoke(obj, params);
        } catch (Exception ex) {
            _logger
                    .error(
                            "Error invoking setter method for property '"
                                    + propName + "' and value '" + propValue
                                    + "'. Reason :", ex);
        }
    }

    /**
     * <p>
     * Devuelve el objeto <code>Method</code> del set para la propiedad
     * <code>propName</code>.
     * </p>
     * 
     * @param objClass
     *            Clase que contiene el <i>setter</i> de la propiedad.
     * @param propName
     *            Nombre de la propiedad cuyo <i>setter</i> se busca.
     */
    public static Method getSetterMethod(Class objClass, String propName)
            throws IntrospectionException {

        PropertyDescriptor pd = new PropertyDescriptor(propName, objClass);
        return pd.getWriteMethod();
    }

}
