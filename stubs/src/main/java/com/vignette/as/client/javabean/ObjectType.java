// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.common.ObjectTypeData;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;

import java.rmi.RemoteException;

/** An object type: its name and definition. */
public class ObjectType extends ManagedObject {
    final ObjectTypeData data;

    ObjectType(ObjectTypeData data) {
        super((java.util.Map<String, Object>) null);
        this.data = data;
        this.name = data.getName();
    }

    public ObjectTypeData getData() {
        return data;
    }

    public AttributeDefinitionData[] getAllAttributeDefinitions(boolean includeRelations) throws ApplicationException, RemoteException {
        return data.getAttributeDefinitions();
    }

    /** The type of that name, or null. */
    public static ObjectType findByName(String name) throws ApplicationException, ValidationException {
        return Repository.get().type(name);
    }
}
