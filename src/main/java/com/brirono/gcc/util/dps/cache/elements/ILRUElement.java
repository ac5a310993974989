package com.brirono.gcc.util.dps.cache.elements;

import java.util.Date;

/**
 * Element that keeps the time a user last accessed it. Implementations may return null before it
 * is set.
 */
public interface ILRUElement {
	/**
	 * This method gets the date and time when the element was last used by user
	 */
	public Date getLastUse ();
	/**
	 * Sets the date and time when the object was last used by user
	 */
	public void setLastUse (Date d);
}
