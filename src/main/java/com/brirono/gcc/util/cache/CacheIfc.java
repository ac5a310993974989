/*
 * Contract shared by the basic store and its decorators, so layers can be stacked; get, put and
 * remove may throw any Throwable.
 */
package com.brirono.gcc.util.cache;

import com.brirono.gcc.util.CacheableIfc;

import java.util.Iterator;
import java.util.Properties;

public interface CacheIfc {
	public void initialize( Properties aProps );
	public CacheableIfc get( Object aKey ) throws Throwable;
	public void put( Object aKey, CacheableIfc aValue ) throws Throwable;
	public CacheableIfc remove( Object aKey ) throws Throwable;
    public Iterator keysIterator();
    public Iterator valuesIterator();
    public boolean isEmpty();
}
