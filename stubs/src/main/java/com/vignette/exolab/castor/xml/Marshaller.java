// Stand-in for the host API, written from this project's callers.
package com.vignette.exolab.castor.xml;

import java.io.Writer;

/** Writes a bean as XML; hands on to Castor, serializing with the served Xerces (the JDK's copy is closed to it). */
public class Marshaller {
    public static void marshal(Object obj, Writer out) throws MarshalException, ValidationException {
        try {
            org.exolab.castor.xml.XMLContext context = new org.exolab.castor.xml.XMLContext();
            context.setProperty("org.exolab.castor.xml.serializer.factory", "org.exolab.castor.xml.XercesXMLSerializerFactory");
            org.exolab.castor.xml.Marshaller m = context.createMarshaller();
            m.setWriter(out);
            m.marshal(obj);
        } catch (java.io.IOException e) {
            throw new MarshalException(e);
        } catch (org.exolab.castor.xml.MarshalException e) {
            throw new MarshalException(e);
        } catch (org.exolab.castor.xml.ValidationException e) {
            throw new ValidationException(e);
        }
    }
}
