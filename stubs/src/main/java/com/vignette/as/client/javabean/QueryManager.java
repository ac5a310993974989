// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.ChannelDBQuery;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ManagedObjectProp;
import com.vignette.as.client.common.ManagedObjectQueryProp;
import com.vignette.as.client.common.MultiTypesDBQuery;
import com.vignette.as.client.common.Query;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.StaticFileDBQuery;
import com.vignette.as.client.common.WhereClause;
import com.vignette.as.client.common.WhereTerm;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.util.DateQueryOp;
import com.vignette.util.StringQueryOp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Runs queries over the repository: picks the query's kind of object, filters by its where clause, orders. */
public class QueryManager {
    public static IPagingList execute(Query query) throws ApplicationException, ValidationException {
        return execute(query, null);
    }

    public static IPagingList execute(Query query, RequestParameters rp) throws ApplicationException, ValidationException {
        Repository repo = Repository.get();
        List<ManagedObject> candidates = new ArrayList<ManagedObject>();
        if (query instanceof ContentInstanceDBQuery) {
            ObjectType type = repo.type(((ContentInstanceDBQuery) query).getContentTypeRef().getId());
            for (ContentInstance ci : repo.all(ContentInstance.class))
                if (ci.type == type)
                    candidates.add(ci);
        } else if (query instanceof ChannelDBQuery) {
            candidates.addAll(repo.all(Channel.class));
        } else if (query instanceof StaticFileDBQuery) {
            candidates.addAll(repo.all(StaticFile.class));
        } else if (query instanceof MultiTypesDBQuery) {
            candidates.addAll(repo.all(ContentInstance.class));
            candidates.addAll(repo.all(StaticFile.class));
        } else {
            candidates.addAll(repo.all(ManagedObject.class));
        }
        List<Object> result = new ArrayList<Object>();
        for (ManagedObject mo : candidates)
            if (query.getWhereClause() == null || matches(query.getWhereClause(), mo))
                result.add(mo);
        List<String> order = new ArrayList<String>(query.getOrderBy());
        Collections.reverse(order);
        for (String attr : order) {
            final boolean desc = attr.trim().toUpperCase().endsWith(" DESC");
            final String name = attr.trim().split("\\s+")[0];
            Collections.sort(result, new Comparator<Object>() {
                public int compare(Object a, Object b) {
                    Object va = ((ManagedObject) a).values.get(name), vb = ((ManagedObject) b).values.get(name);
                    if (va == null || vb == null)
                        return va == vb ? 0 : va == null ? 1 : -1;
                    int c = va instanceof Comparable && va.getClass() == vb.getClass() ? ((Comparable) va).compareTo(vb)
                            : va.toString().compareTo(vb.toString());
                    return desc ? -c : c;
                }
            });
        }
        return new ResultList(result);
    }

    static boolean matches(WhereClause clause, ManagedObject mo) {
        List<Boolean> parts = new ArrayList<Boolean>();
        for (Object t : clause.getTermList())
            parts.add(matches((WhereTerm) t, mo));
        for (Object c : clause.getWhereClauseList())
            parts.add(matches((WhereClause) c, mo));
        if (parts.isEmpty())
            return true;
        return clause.isMatchAny() ? parts.contains(true) : !parts.contains(false);
    }

    private static boolean matches(WhereTerm t, ManagedObject mo) {
        Repository repo = Repository.get();
        ManagedObjectProp p = t.getProp();
        if (p == ManagedObjectProp.ATTRIBUTE) {
            Object v = mo.values.get(t.getAttributeName());
            return t.getOp() instanceof DateQueryOp ? ((DateQueryOp) t.getOp()).matches(v, (Date) t.getValue())
                    : ((StringQueryOp) t.getOp()).matches(v, (String) t.getValue());
        }
        if (p == ManagedObjectProp.NAME)
            return ((StringQueryOp) t.getOp()).matches(repo.nameOf(mo), (String) t.getValue());
        if (p == ManagedObjectQueryProp.TAXONOMY) {
            for (String c : mo.categories)
                if (((StringQueryOp) t.getOp()).matches(c, (String) t.getValue()))
                    return true;
            return false;
        }
        String projectPath = mo instanceof Project ? ((Project) mo).parentPath() : mo.projectPath;
        if (p == ManagedObjectProp.PROJECT_PATH)
            return ((StringQueryOp) t.getOp()).matches(projectPath, (String) t.getValue());
        ManagedObject target = repo.find((ManagedObjectRef) t.getValue());
        if (p == ManagedObjectProp.OBJECT_TYPE_ID)
            return target != null && mo.type == target;
        if (p == ManagedObjectProp.PARENT_PROJECT_ID)
            return target instanceof Project && ((Project) target).getProjectData().getProjectPath().equals(projectPath);
        if (p == ManagedObjectProp.PARENT_CHANNEL)
            return target != null && mo instanceof Channel && ((Channel) mo).parent() == target;
        return false;
    }
}
