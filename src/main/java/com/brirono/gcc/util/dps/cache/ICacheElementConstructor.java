package com.brirono.gcc.util.dps.cache;

import java.util.HashMap;
import java.util.List;

/**
 * Cache elements constructor interface
 */
public interface ICacheElementConstructor {
    /**
     * Constructs an element
     * @param pk primary key
     * @return element
     */
	Object createElement(Object pk);
    /**
     * Deletes an element
     * @param element element
     * @return boolean if success
     */
	boolean deleteElement(Object element);
    /**
     * Constructs a set of elements
     * @param elements list of elements
     * @return HashMap with the elmntes
     */
	HashMap createElements(List elements);
}
