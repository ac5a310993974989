// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.util.DateQueryOp;
import com.vignette.util.StringQueryOp;

import java.util.Date;

/** A where clause over content instances, testing their attribute values. */
public class ContentInstanceWhereClause extends ManagedObjectWhereClause {
    public void checkAttribute(String name, StringQueryOp op, String value) {
        addTerm(new WhereTerm(ManagedObjectProp.ATTRIBUTE, name, op, value));
    }

    public void checkAttribute(String name, DateQueryOp op, Date value) throws ApplicationException {
        addTerm(new WhereTerm(ManagedObjectProp.ATTRIBUTE, name, op, value));
    }
}
