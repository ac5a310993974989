// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A query: the kind of object it returns, a where clause, and attributes to order by. */
public abstract class Query implements Serializable {
    private WhereClause whereClause;
    private final List<String> orderBy = new ArrayList<String>();

    public WhereClause getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(WhereClause whereClause) {
        this.whereClause = whereClause;
    }

    /** ANDs the clause with the one already set. */
    public void addWhereClause(WhereClause clause) {
        if (whereClause == null) {
            whereClause = clause;
        } else {
            WhereClause both = new WhereClause();
            both.addWhereClause(whereClause);
            both.addWhereClause(clause);
            whereClause = both;
        }
    }

    /** An attribute name, optionally followed by " DESC". */
    public void addOrderByAttribute(String attribute) {
        orderBy.add(attribute);
    }

    public List<String> getOrderBy() {
        return orderBy;
    }
}
