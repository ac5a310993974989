// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.exception.ApplicationException;

import java.util.List;

/** A list of query results. */
public interface IPagingList {
    List asList() throws ApplicationException;

    List subList(int fromIndex, int toIndex) throws ApplicationException;

    Object get(int index) throws ApplicationException;

    int size() throws ApplicationException;
}
