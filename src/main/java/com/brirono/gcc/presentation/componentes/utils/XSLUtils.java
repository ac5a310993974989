/*
 * Turns an XML string into text by applying a compiled XSL stylesheet fetched by key from
 * XslCache, and compiles such stylesheets from files named in a "formesPresentacio" content
 * instance. transform only reads Templates from the cache. createTemplate resolves the key to a
 * ContentInstance, choosing the lookup through isGuid, and reads the file path from its "fitxer"
 * attribute. Failures are mostly logged and reported through return values (an XML comment, an
 * empty string or null) rather than thrown; transform lets only newTransformer's configuration
 * error escape.
 */
package com.brirono.gcc.presentation.componentes.utils;

import com.brirono.gcc.util.dps.cache.framework.ElementXsl;
import com.brirono.gcc.util.dps.cache.framework.XslCache;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.config.ConfigUtil;
import com.vignette.config.client.common.ConfigException;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.PageUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.utils.WrappedRuntimeException;

/**
 * @description Clase util para las transformaciones XSL.
 * 1. Transforma un documento aplicando una xsl.
 * 2. Crea un template de una xsl.
 */
public class XSLUtils {

    /**
     * Logger for this class
     */
    private static org.apache.log4j.Logger _logger = LogManager.getLogger(XSLUtils.class);

    /**
     * Output property key read from the transformer after a WrappedRuntimeException, to decide
     * whether the transform can be retried.
     */
    public static final String XALAN_CONTENT_HANDLER = "{http://xml.apache.org/xslt}content-handler";

    /**
     * Key under which the value read with XALAN_CONTENT_HANDLER is set before the retry.
     */
    public static final String XALAN_CONTENT_HANDLER2 = "{http://xml.apache.org/xalan}content-handler";

    /**
     * 1. Transforma un documento aplicando una xsl. Crea un transformer a partir de un template recuperado de cache.
     *
     * @param xslKey
     * @param xml
     * @param params -
     * @return String con el resultado de la aplicación de la xsl.
     * @throws TransformerConfigurationException
     */
    public static String transform(String xslKey, String xml, HashMap params) throws TransformerConfigurationException {
        _logger.debug("transform : BEGIN ");
        // A null document yields a visible XML comment instead of an empty string, so the gap
        // shows in the rendered output.
        if (xml == null) {
            String msg = "<!-- XML null -->";
            _logger.error(msg);
            return msg;
        }
        StringWriter sw = new StringWriter();
        Result result = new StreamResult(sw);

        StreamSource xmlsource = null;
        xmlsource = new StreamSource(new StringReader(xml));

        javax.xml.transform.Templates template = null;

        try {
            // Any failure in the cache lookup is only logged and leaves template null, so the call
            // ends in the empty-string branch at the bottom.
            ElementXsl element = XslCache.getElementFromCache(xslKey);
            if (element != null) {
                _logger.debug("transform : obteniendo template ");
                template = element.getTemplate();
            }
        } catch (Exception e) {
            _logger.error("ERROR : Transform - Error recuperando template " + xslKey + ": ", e);
        }

        if (template != null) {

            Transformer transformer = template.newTransformer();
            // Only non-null entries of params are applied. Params must not be null, since its
            // keySet is read, and its keys must be Strings because of the cast.
            transformer.clearParameters();

            Set keys = params.keySet();
            Iterator it = keys.iterator();
            String key = null;
            while (it.hasNext()) {
                key = (String) it.next();
                if (params.get(key) != null) {
                    transformer.setParameter(key, params.get(key));
                }
            }

            try {
                try {
                    transformer.transform(xmlsource, result);
                } catch (WrappedRuntimeException rte) {
                    // Retry path: the content-handler value stored under the xslt namespace key is
                    // copied to the xalan namespace key, and the whole transform runs again.
                    Properties props = transformer.getOutputProperties();
                    String value = props.getProperty(XALAN_CONTENT_HANDLER);
                    // Without that property there is nothing to retry with, so the wrapped error
                    // becomes a TransformerException and is handled by the outer catch.
                    if (value == null) {
                        throw new TransformerException("An error occurred in transforming the XML. xslID = " + xslKey + ": ", rte);
                    }
                    if (_logger.isDebugEnabled()) {
                        _logger.debug(" Transform - value content-handler almacenado = " + transformer.getOutputProperty(XALAN_CONTENT_HANDLER));
                        _logger.debug(" Transform - value content-handler = " + value);
                    }

                    transformer.setOutputProperty(XALAN_CONTENT_HANDLER2, value);
                    // Clears output the failed first run may have written, so the result holds
                    // only the second run.
                    sw.getBuffer().setLength(0);
                    // A fresh source is needed because the first StringReader was already
                    // consumed.
                    xmlsource = new StreamSource(new StringReader(xml));
                    transformer.transform(xmlsource, result);
                }

            } catch (TransformerException e) {
                // The error is only logged; the caller still receives whatever the writer holds,
                // which may be empty or partial.
                _logger.error("ERROR : Transform - error al transformar el xml con xslID = " + xslKey + ": ", e);
            }
            _logger.debug("transform : END ");
            return sw.toString();
        }
        // The message goes only to the log; callers receive an empty string when no template was
        // found.
        String msg = "<!-- Transform - error loading template " + xslKey + "-->";
        _logger.error(msg);
        return "";
    }

    /**
     * 2. Crea un template de una xsl.
     * El xslKey puede ser el vcmID o el lngxml+codexml.
     * Crea el template con el fichero de la xsl indicado en su ContentInstance.
     *
     * @return
     */
    public static Templates createTemplate(String xslKey) {
        Templates template = null;
        String path = null;
        String rutaRecurso;

        try {
            // Prefix that is later joined with the stylesheet's relative path. If it cannot be
            // read, no lookup is attempted and null is returned.
            rutaRecurso = ConfigUtil.getURLPathPrefix("static_file");
        } catch (ConfigException e1) {
            _logger.error("Error obtaining path for static files.", e1);
            return null;
        }

        try {
            ContentInstance ci = null;
            // Keys of length 40 are treated as ids. Those ending in "RCRD" are resolved directly
            // as VCM references, and other ids go through PageUtil with "formesPresentacio". Any
            // other key is looked up as a primary key in the same type.
            if (isGuid(xslKey)) {
                if (xslKey.endsWith("RCRD")) {
                    ci = (ContentInstance) ContentUtil.getManagedObject(new ManagedObjectVCMRef(xslKey));
                } else {
                    ManagedObjectRef moRef = PageUtil.buildManagedObjectRef("formesPresentacio", xslKey, null);
                    ci = (ContentInstance) ContentUtil.getManagedObject(moRef);
                }
            } else {
                ci = (ContentInstance) VCMUtilities.getContentInstanceByPk(xslKey, "formesPresentacio");
            }
            if (ci == null) {
                _logger.error("No se pudo recuperar el ContentInstance de la XSL " + xslKey);
                return null;
            }
            // The "fitxer" attribute holds the stylesheet path relative to the static-file prefix.
            path = (String) ci.getAttributeValue("fitxer");
        } catch (ApplicationException e) {
            _logger.error("Error de aplicacion al crear template para la xsl: " + xslKey, e);
        } catch (ValidationException e) {
            _logger.error("Error de validacion al crear template para la xsl: " + xslKey, e);
        }

        // Read XSL file and creates the template
        try {
            if (path != null && path.length() > 0) {
                // Joined with no separator added: prefix "/static/" and path "xsl/a.xsl" give
                // "/static/xsl/a.xsl".
                String fullpah = rutaRecurso + path;
                if (_logger.isDebugEnabled())
                    _logger.debug("Reading XSL: " + fullpah);
                StreamSource streamSource = null;
                streamSource = new StreamSource(fullpah);
                // The compiled Templates object can be reused, and each newTransformer call on it
                // gives an independent Transformer.
                TransformerFactory tFactory = TransformerFactory.newInstance();
                template = tFactory.newTemplates(streamSource);
            }
            return template;
        } catch (Exception e) {
            _logger.error("Transform - Error recuperando template " + rutaRecurso + path, e);
            return null;
        }

    }

    /**
     * It responds if the xslID is a guid. Si el id de la xsl es un vcmId
     *
     * @param xslKey
     * @return boolean
     */
    public static boolean isGuid(String xslKey) {
        // Only the length is tested, so any 40-character key counts (39 or 41 do not). xslKey must
        // not be null.
        boolean isGuid = false;
        if (xslKey.length() == 40) {
            isGuid = true;
        }
        return isGuid;
    }

}
