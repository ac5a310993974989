/*
 * Declares three callbacks, each given the cache and an element and returning an int.
 */
package com.brirono.gcc.util.dps.cache;

public interface ICacheEventListener {
   public int addElement(Cache cache, Object element);
   public int removeElement(Cache cache, Object element);
   public int readElement(Cache cache, Object element);
}
