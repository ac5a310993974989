package com.brirono.gcc.util.dps.cache.elements;

import java.util.Date;

public class HitTimeElement implements IHitsElement, ITimeElement, ILRUElement {
	private Date timeStamp; // marca de temps
	private int hitCount; // numero d'accessos
	private Date lastUse; // last time the element has been used by user
	
	/**
	 * The timestamp and the last use are the creation time and the hit count starts at zero.
	 */
	public HitTimeElement () {
		timeStamp = new java.util.Date ();
		lastUse = timeStamp;
		hitCount = 0;
	}
	
	public java.util.Date getTimeStamp () { return timeStamp; }
	public void setTimeStamp (Date d) { timeStamp = d; }
	
	public int getHitCount () { return hitCount; }
	public void incrementHit () { hitCount++; }
	public void setHitCount (int i)  { hitCount = i; }
	
	public Date getLastUse () { return lastUse; }
	public void setLastUse (Date lastUse) { this.lastUse = lastUse; }
}
