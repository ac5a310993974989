// Stand-in for the host API, written from this project's callers.
package com.vignette.as.server.logic.taxonomy;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.client.javabean.ResultList;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.TaxonomyCategory;

import java.util.ArrayList;
import java.util.List;

/** Reads the data file's taxonomy categories. */
public class TaxonomyOpsLogic {
    public static TaxonomyOpsLogic getInstance() {
        return new TaxonomyOpsLogic();
    }

    /** The category with that id, or null. */
    public TaxonomyCategory getTaxonomyCategory(ObjectId id) throws ApplicationException, AuthorizationException {
        return Repository.get().category(id.getId());
    }

    public IPagingList getRootCategories(boolean approvedOnly) throws ApplicationException, AuthorizationException {
        return getSubCategories(null, approvedOnly);
    }

    /** The direct children of the category with that id (the roots for null). */
    public IPagingList getSubCategories(String parentId, boolean approvedOnly) throws ApplicationException, AuthorizationException {
        List<Object> l = new ArrayList<Object>();
        for (TaxonomyCategory c : Repository.get().categories)
            if (parentId == null ? c.getParentId().getId() == null : parentId.equals(c.getParentId().getId()))
                l.add(c);
        return new ResultList(l);
    }
}
