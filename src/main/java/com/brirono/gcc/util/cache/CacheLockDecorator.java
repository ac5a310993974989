/*
 * Takes a read lock around get and a write lock around put and remove, then delegates to the
 * wrapped cache and calls done to release.
 */
package com.brirono.gcc.util.cache;

import com.brirono.gcc.util.CacheableIfc;

import java.util.Properties;

public class CacheLockDecorator extends CacheDecorator {
	/**
	 * Static, so every instance of this class shares one lock, even instances wrapping different
	 * caches.
	 */
	private static ReadWriteLock lock = new ReadWriteLock();		

	public CacheLockDecorator( CacheIfc aDecorated ) {
		super( aDecorated );
	}
	
	public void init( Properties aProps ) {
	}
	
	public CacheableIfc get( Object aKey ) throws InterruptedException, Throwable {	 	
		boolean lockAdquired = false;
		try {
			lock.readLock();
			lockAdquired = true;
			return getDecorated().get( aKey );
		} finally {
			// done runs only if the lock call returned, so a failed or interrupted acquisition
			// releases nothing.
			if ( lockAdquired ) {
				lock.done();
			}
		}
	}
	
	public void put( Object aKey, CacheableIfc aValue ) throws InterruptedException, Throwable {
		boolean lockAdquired = false;
		try {
				lock.writeLock();
				lockAdquired = true;
			getDecorated().put( aKey, aValue );
		} finally {
			if ( lockAdquired ) {
				lock.done();
			}
		}
	}
	
	public CacheableIfc remove( Object aKey ) throws InterruptedException, Throwable {
		boolean lockAdquired = false;
		try {
			lock.writeLock();
			lockAdquired = true;
			return getDecorated().remove( aKey );
		} finally {
			if ( lockAdquired ) {
				lock.done();
			}
		}
	}
}
