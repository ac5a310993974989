/*
 * Contract for cache elements that count how often they are accessed.
 */
package com.brirono.gcc.util.dps.cache.elements;

public interface IHitsElement {
	public int getHitCount ();
	public void incrementHit ();
	public void setHitCount (int i);
}
