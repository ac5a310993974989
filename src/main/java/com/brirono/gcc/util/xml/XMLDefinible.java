/*
 * Contract for objects that store string values by id and render themselves as XML using an
 * ORMappingDefinicio.
 */
package com.brirono.gcc.util.xml;

import com.brirono.gcc.ormapping.config.ORMappingDefinicio;

public interface XMLDefinible {
    public void setDada(String id, String valor);
    public String getDataNotNull(String id);
    
    public String getAsXML(ORMappingDefinicio defORM);
}
