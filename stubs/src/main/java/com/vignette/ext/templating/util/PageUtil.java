// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.util;

import com.vignette.as.client.common.AttributeData;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.ObjectType;
import com.vignette.as.client.javabean.Repository;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.PageContext;

/** Page helpers of the templates. */
public class PageUtil {
    /** The request context of the page's request, made on first use and kept as a request attribute. */
    public static RequestContext getCurrentRequestContext(PageContext pageContext) {
        String key = RequestContext.class.getName();
        RequestContext rc = (RequestContext) pageContext.getRequest().getAttribute(key);
        if (rc == null) {
            rc = new RequestContext(pageContext);
            pageContext.getRequest().setAttribute(key, rc);
        }
        return rc;
    }

    /**
     * The reference of the object of that type with that key: for a content type, the instance whose
     * key attributes equal it; for other types, the object with that id. Null when none is found.
     */
    public static ManagedObjectVCMRef buildManagedObjectRef(String typeName, Object key, String channelId) {
        Repository repo = Repository.get();
        ObjectType type = repo.type(typeName);
        ManagedObject mo = null;
        if (type instanceof ContentType) {
            List<AttributeData> keys = new ArrayList<AttributeData>();
            for (AttributeDefinitionData d : ((ContentType) type).getData().getTopRelation().getKeyAttributeDefinitions())
                keys.add(new AttributeData(d, key, null));
            mo = repo.find(new ManagedObjectRef(new ObjectTypeRef(type), keys.toArray(new AttributeData[0])));
        } else if (type != null) {
            mo = repo.find(String.valueOf(key));
            if (mo != null && !mo.getObjectTypeRef().getId().equals(type.getContentManagementId().getId()))
                mo = null;
        }
        return mo == null ? null : mo.getContentManagementId();
    }
}
