package com.brirono.gcc.util.dps.cache;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Propagates decache events to the registered listeners and removes
 * the affected elements from the local caches.
 */
public class Decacher {
    /**
     * The logger
     */
    static Category log = Category.getInstance(Decacher.class.getName());
    /**
     * List of event listeners
     */
    protected List decacheListeners = null;
    /**
     * Indicate that is the unique instance of the Decacher class.
     */
    private static Decacher ourInstance = null;

    /**
     * Return the unique instance of the Decacher
     *
     * @return the instance of the Decacher that exists.
     */
    public static synchronized Decacher getInstance() {

        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (ourInstance == null) {

            ourInstance = new Decacher();
        }

        return ourInstance;
    }

    /**
     * Default constructor
     */
    private Decacher() {
        // Vector methods are individually synchronized; some listener loops below still call size
        // and get separately.
        decacheListeners = new Vector();
        initialize();
    }

    /**
     * Initialization hook; currently does nothing.
     */
    private void initialize() {

    }

    /**
     * Register a new listener of the decacher
     *
     * @param listener object implemented interface IDecacherListener
     */
    public boolean registerDecacherListener(IDecacherListener listener) {
        // Duplicates are not rejected; a listener registered twice is notified twice.
        return decacheListeners.add(listener);
    }

    /**
     * Retrieve the listener inserted in the events Array.s
     *
     * @param position position of the event listener.
     * @return IDecacherListener object
     */
    public IDecacherListener getEventListener(int position) {
        return (IDecacherListener) decacheListeners.get(position);
    }

    /**
     * Remove a listener inserted in the event listener array.
     *
     * @param position position of the event listener.
     * @return True if the listener exist and it has been removed false in other case.
     */
    public boolean removeEventListener(int position) {
        try {
            decacheListeners.remove(position);
            return true;
        } catch (Exception e) {
            // An out-of-range position is caught here, logged and reported as false.
            log.log("Unable to remove listener by position", Priority.ERROR, null, e);
            return false;
        }
    }

    /**
     * Remove a  listener inserted in the event listener array.
     *
     * @param listener reference to the remote listener.
     * @return True if the listener exist and it has been removed false in other case.
     */
    public boolean removeEventListener(Object listener) {
        try {
            // Only the first occurrence of a listener registered more than once is removed.
            return decacheListeners.remove(listener);
        } catch (Exception e) {
            log.log("Unable to remove listener by reference:" + listener, Priority.ERROR, null, e);
            return false;
        }
    }

    /**
     * Throw a decacher event in the associated listeners.
     * <br/>Only send the name of the cache
     *
     * @param name               the name of the cache.
     * @param key                the object to be decached.
     * @param decacheFromFactory true -> the element is removed from the cache obtained from the caches factory.
     * @return true if the operation succed
     */
    public boolean decache(String name, Object key, boolean decacheFromFactory) {
        boolean ret = true;

        /////// Throw event to the remote listeners
        Object[] listeners = decacheListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            IDecacherListener listener = ((IDecacherListener) listeners[i]);
            // The non-short-circuit &= still notifies every listener after one fails; the result
            // is true only if all succeed.
            ret &= listener.decache(name, key);
        }

        ///// Remove the object from the local caches
        if (ret && decacheFromFactory) {
            Cache cache = CacheFactory.getInstance().getCache(name);         //gets the cache
            return cache.removeElement(key);                                //remove the element from the local cache
        }

        return ret;
    }

    /**
     * Throw a clean event in the associated listeners and, if all of them
     * succeed, clean the local cache.
     *
     * @param cacheName the name of the cache.
     * @return true if the operation succed
     */
    public boolean cleanCache(String cacheName) {

        boolean ret = true;

        //throw events to the registered listeners
        for (int i = 0; i < decacheListeners.size(); i++) {

            IDecacherListener listener = (IDecacherListener) decacheListeners.get(i);

            ret &= listener.clean(cacheName);
        }

        // The local cache is cleared only if every listener reported success.
        if (ret) {

            Cache cache = CacheFactory.getInstance().getCache(cacheName);      //gets the cache
            OSCacheWrapper map = cache.getCacheMap();
            map.cleanAll();
        }

        return ret;
    }

    /**
     * Throw a decacher event in the associated listeners and
     * <br/>decache all the objects in the cache identified by the cacheName
     * parameter with the secundarykey argument and accessor argument.
     *
     * @param cacheName    the name of the cache to be decached.
     * @param secundarykey secundary search key used to retrieve objects from the cache.
     * @param accesor      accessor associated with the secundary lookup used to access the persistent store.
     * @return true if the operation success.
     */
    public boolean decache(String cacheName, Object secundarykey, String accesor) {
        boolean ret = true;   //remote event reported
        boolean finalret = false;

        Cache cache = CacheFactory.getInstance().getCache(cacheName);  //gets the cache

        // An empty array skips the loop and returns false.
        Object[] elements = cache.getElements(accesor, secundarykey);  //retireves the elements from the cache using the secundary key and accesor.s

        for (int i = 0; i < elements.length; i++) {   //for each element

            Object element = elements[i];
            // Reset for each element, so one failed listener call does not block the other
            // elements.
            ret = true;
            Object key = cache.getKeyFromObject(element);        //Retrieve the primary key


            // Elements with no primary key are skipped: no listener is called and nothing is
            // removed.
            if (key != null) {
                for (int j = 0; j < decacheListeners.size(); j++) { //for each listener


                    IDecacherListener listener = (IDecacherListener) decacheListeners.get(j);  //get the listener

                    ret &= listener.decache(cacheName, key);   //remote event reported

                }

                if (ret) {
                    finalret |= cache.removeElement(key);   //if some of the objects had been removed return true.

                }
            }

        }

        return finalret;
    }
}
