// Stand-in for the host API, written from this project's callers.
package com.vignette.exolab.castor.xml;

import java.io.Writer;

/** Writes a bean as XML; hands on to Castor. */
public class Marshaller {
    public static void marshal(Object obj, Writer out) throws MarshalException, ValidationException {
        try {
            org.exolab.castor.xml.Marshaller.marshal(obj, out);
        } catch (org.exolab.castor.xml.MarshalException e) {
            throw new MarshalException(e);
        } catch (org.exolab.castor.xml.ValidationException e) {
            throw new ValidationException(e);
        }
    }
}
