// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.util.ObjectQueryOp;
import com.vignette.util.StringQueryOp;

/** A where clause over managed objects. */
public class ManagedObjectWhereClause extends WhereClause {
    public void checkObjectTypeId(ObjectQueryOp op, ObjectTypeRef ref) {
        addTerm(new WhereTerm(ManagedObjectProp.OBJECT_TYPE_ID, null, op, ref));
    }

    public void checkParentProjectId(ObjectQueryOp op, ManagedObjectVCMRef ref) {
        addTerm(new WhereTerm(ManagedObjectProp.PARENT_PROJECT_ID, null, op, ref));
    }

    public void checkProjectPath(StringQueryOp op, String path) {
        addTerm(new WhereTerm(ManagedObjectProp.PROJECT_PATH, null, op, path));
    }

    public void checkName(StringQueryOp op, String name) {
        addTerm(new WhereTerm(ManagedObjectProp.NAME, null, op, name));
    }

    /** Matches objects filed under the taxonomy category with that path. */
    public void checkTaxonomy(StringQueryOp op, String categoryPath) {
        addTerm(new WhereTerm(ManagedObjectQueryProp.TAXONOMY, null, op, categoryPath));
    }
}
