/*
 * Base for caches that wrap another CacheIfc and add behaviour to it. Subclasses supply init, get,
 * put and remove, while the iterators and isEmpty pass straight through and expose whatever the
 * wrapped cache holds.
 */
package com.brirono.gcc.util.cache;

import com.brirono.gcc.util.CacheableIfc;

import java.util.Iterator;
import java.util.Properties;

public abstract class CacheDecorator implements CacheIfc {
	private CacheIfc _decorated = null;	

	public CacheDecorator( CacheIfc aDecorated ) {		
		_decorated = aDecorated;
	}
	
	public CacheIfc getDecorated() {
		return _decorated;
	}
	
	public void initialize( Properties aProps ) {
		// The decorator's own settings are read first, and then the same properties go down to the
		// wrapped layer.
		init( aProps ); //Atributos del Decorador
		getDecorated().initialize( aProps ); //Atributos del decorado
	}
	
	public abstract void init( Properties aProps );
	public abstract CacheableIfc get( Object aKey ) throws Throwable;
	public abstract void put( Object aKey, CacheableIfc aValue ) throws Throwable;
	public abstract CacheableIfc remove( Object aKey ) throws Throwable;
    public Iterator keysIterator() {
    	return getDecorated().keysIterator();
    }
    public Iterator valuesIterator() {
    	return getDecorated().valuesIterator();
    }
    public boolean isEmpty() {
    	return getDecorated().isEmpty();
    }
}
