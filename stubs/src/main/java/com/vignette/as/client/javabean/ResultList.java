// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import java.util.ArrayList;
import java.util.List;

/** The stand-in's IPagingList: a list held in memory, all on one page. */
public class ResultList implements IPagingList {
    private final List list;

    public ResultList(List list) {
        this.list = list;
    }

    public List asList() {
        return new ArrayList(list);
    }

    public List subList(int fromIndex, int toIndex) {
        return new ArrayList(list.subList(fromIndex, toIndex));
    }

    public Object get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }
}
