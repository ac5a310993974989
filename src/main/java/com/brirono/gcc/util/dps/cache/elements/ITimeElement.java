/*
 * Contract for cache elements that carry a settable creation timestamp.
 */
package com.brirono.gcc.util.dps.cache.elements;

public interface ITimeElement {
	public void setTimeStamp (java.util.Date d);
	public java.util.Date getTimeStamp ();	
}
