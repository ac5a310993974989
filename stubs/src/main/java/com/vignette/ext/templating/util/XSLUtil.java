// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.util;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/** Runs an XSL transformation with parameters. */
public class XSLUtil {
    /**
     * Compiles the stylesheet afresh on each call, sets each map entry as a parameter under its
     * key's string form, and ignores key.
     */
    public static void transform(StreamSource xml, StreamSource xsl, StreamResult out, Map params, String key)
            throws MalformedURLException, TransformerConfigurationException, TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer(xsl);
        if (params != null)
            for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                t.setParameter(String.valueOf(e.getKey()), e.getValue());
            }
        t.transform(xml, out);
    }
}
