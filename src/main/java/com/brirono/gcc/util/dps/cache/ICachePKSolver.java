package com.brirono.gcc.util.dps.cache;

/**
 * Cache primary key solver interface.
 */
public interface ICachePKSolver {

	/**
	 * Derives the primary key from the element itself.
	 */
	Object getPK(Object element);

	String getObjRef();
}
