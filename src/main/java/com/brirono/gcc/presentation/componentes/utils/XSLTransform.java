/*
 * Runs an XSL transformation over an XML string and returns the output as a string. Both inputs
 * are read from memory, and the result is collected in a StringWriter. Transformation errors are
 * logged rather than thrown, so callers get whatever output was written before the failure. The
 * logging category is resolved by class name when the class loads.
 */
package com.brirono.gcc.presentation.componentes.utils;

import com.vignette.ext.templating.util.XSLUtil;
import com.vignette.logging.Category;
import com.vignette.util.CustomerMsg;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.Map;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XSLTransform {
	static final String nomClase = "XSLTransform.java";//$NON-NLS-1$
	public static String XALAN_CONTENT_HANDLER = "{http://xml.apache.org/xslt}content-handler";
	static Class xslTransformClass;
    private static Category logger = Category.getInstance(xslTransformClass == null ? (xslTransformClass = loadClass("com.brirono.gcc.presentation.componentes.utils.XSLTransform")) : xslTransformClass);
	
	public static String transform(String xml, String xsl, Map params) {
		StringWriter sw = new StringWriter();
		try {
			XSLUtil.transform(new StreamSource(new StringReader(xml)), new StreamSource(new StringReader(xsl)), new StreamResult(sw), params, xsl);
		} catch (MalformedURLException e) {
			logger.error(CustomerMsg.getMsgObject(nomClase, "Error, al transformar (malformedurlexception) : ", e));//$NON-NLS-1$
		} catch (TransformerConfigurationException e) {
			logger.error(CustomerMsg.getMsgObject(nomClase, "Error en la configuracion del transformador: ", e));//$NON-NLS-1$
		} catch (TransformerException e) {
			logger.error(CustomerMsg.getMsgObject("Error al transformar: "), e);//$NON-NLS-1$
		} 
		// On an exception, this is the partial output, possibly the empty string, but never null.
		logger.debug(nomClase, "Devuelvo esto al transformar: " + sw.toString());
		return sw.toString();
	}

	/**
	 * A ClassNotFoundException becomes a NoClassDefFoundError carrying it as the cause, and any
	 * Throwable is rethrown unchecked.
	 */
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The unchecked cast lets checked throwables escape undeclared, and the RuntimeException
	 * return type lets callers write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
