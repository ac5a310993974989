package com.brirono.gcc.util.dps.cache;

/**
 * Decacher combines listener results with AND; a single false return leaves the local cache
 * unchanged for that call.
 */
public interface IDecacherListener {

    /**
     * Receive a decacher to remove from the cache an object.
     *
     * @param cachename the name of the cache that fired the event
     * @param oid       the unique (permanent) id of the object to remove from cache
     * @return true if the operation success.
     */
    public boolean decache(String cachename, Object oid);

    /**
     * Receive a cacher clean event all the objects must be clean of the cache.
     *
     * @param cachename the name of the cache that fired the event
     * @return true if the operation success.
     */
    public boolean clean(String cachename);
}
