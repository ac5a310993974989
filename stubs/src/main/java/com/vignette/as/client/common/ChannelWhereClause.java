// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.util.ObjectQueryOp;

/** A where clause over channels. */
public class ChannelWhereClause extends ManagedObjectWhereClause {
    public void checkParentChannelRef(ObjectQueryOp op, ChannelRef ref) {
        addTerm(new WhereTerm(ManagedObjectProp.PARENT_CHANNEL, null, op, ref));
    }
}
