// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Terms and nested clauses joined with AND, or with OR under setMatchAny(true). A clause with
 * neither matches everything.
 */
public class WhereClause implements Serializable {
    private boolean matchAny;
    private final ArrayList terms = new ArrayList();
    private final ArrayList clauses = new ArrayList();

    public void setMatchAny(boolean matchAny) {
        this.matchAny = matchAny;
    }

    public boolean isMatchAny() {
        return matchAny;
    }

    public void addWhereClause(WhereClause clause) {
        clauses.add(clause);
    }

    public ArrayList getTermList() {
        return terms;
    }

    public ArrayList getWhereClauseList() {
        return clauses;
    }

    protected void addTerm(WhereTerm term) {
        terms.add(term);
    }
}
