/*
 * Tests the named caches that CacheFactory builds from configuration: how they create elements on
 * demand, keep them, renew stale ones, evict past a maximum, and remove them directly or through
 * the Decacher and its listeners. The test data is loaded once for the class, and every test then
 * starts from emptied caches. While caching is active, getElement(key, false) returns null for an
 * absent key and getElement(key, true) builds it. The told list records every call that a test
 * listener receives.
 */
package com.brirono.gcc.util.dps.cache;

import static com.brirono.gcc.util.dps.DadesDps.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.dps.DadesDps;
import com.brirono.gcc.util.dps.cache.framework.ElementCanals;
import com.brirono.gcc.util.dps.cache.framework.ElementXsl;
import com.brirono.gcc.util.dps.cache.listener.event.CacheLoggingListener;
import com.brirono.gcc.util.dps.cache.listener.event.LRUListener;
import com.brirono.gcc.util.dps.cache.listener.event.MaxElementsListener;
import com.brirono.gcc.util.dps.cache.listener.event.TimeBasedListener;
import com.vignette.as.client.javabean.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DpsCacheTest {
    /**
     * Each decache call adds cache:key and each clean call adds the cache name, in call order;
     * JUnit's default per-test instance gives every test an empty list.
     */
    final List<String> told = new ArrayList<String>();

    /**
     * The listener gives the same fixed answer to both calls; a false answer shows how the
     * Decacher behaves when a listener refuses.
     */
    IDecacherListener listener(final boolean answer) {
        return new IDecacherListener() {
            public boolean decache(String cache, Object key) {
                told.add(cache + ":" + key);
                return answer;
            }

            public boolean clean(String cache) {
                told.add(cache);
                return answer;
            }
        };
    }

    static Cache cache(String name) {
        return CacheFactory.getInstance().getCache(name);
    }

    @BeforeAll
    static void data() throws Exception {
        DadesDps.load();
    }

    @BeforeEach
    void emptyCaches() {
        // Runs before each test so that elements built by an earlier test never satisfy a later
        // read.
        CacheFactory.getInstance().initialize();
    }

    @Test
    void configuredCacheBuildsKeepsAndRemovesElements() {
        Cache canals = cache("canals");
        assertTrue(canals.getEventListener(0) instanceof TimeBasedListener);
        assertEquals(1000, ((MaxElementsListener) canals.getEventListener(1)).getMaxElements());
        assertTrue(canals.getEventListener(2) instanceof CacheLoggingListener);
        assertNull(canals.getElement(A, false));
        ElementCanals a = (ElementCanals) canals.getElement(A, true);
        assertEquals(A, a.getId());
        // The second read with create on returns the very instance that the first read cached, not
        // a new build.
        assertSame(a, canals.getElement(A, true));
        // One map mixes the cached A with a freshly built B, keyed by id.
        HashMap m = canals.getElements(Arrays.asList(A, B), true);
        assertSame(a, m.get(A));
        assertEquals(B, ((ElementCanals) m.get(B)).getId());
        assertTrue(canals.removeElement(A));
        assertNull(canals.getElement(A, false));
        // A key that names no record yields null even when creation is asked for.
        assertNull(canals.getElement("curt", true));
        // with the host's cacheActive off every read builds the element again
        Repository.get().config.put("com.brirono.objects.cacheActive", "0");
        // The finally restores 1 so that later tests run with caching on, even if the assertion
        // fails.
        try {
            assertNotSame(canals.getElement(B, false), canals.getElement(B, false));
        } finally {
            Repository.get().config.put("com.brirono.objects.cacheActive", "1");
        }
    }

    @Test
    void listenersRenewOldEntriesAndEvictTheLeastReadPastTheMaximum() {
        Cache canals = cache("canals");
        ElementCanals home = (ElementCanals) canals.getElement(HOME, true);
        // Backdating the timestamp to the epoch makes HOME count as old, so the next read builds a
        // new instance instead of returning this one.
        home.setTimeStamp(new Date(0));
        assertNotSame(home, canals.getElement(HOME, true));
        canals.getElement(A, true);
        canals.getElement(B, true);
        // After these reads, A has been read three times, B once and the rebuilt HOME never; with
        // the maximum lowered to 2, the next read finds three elements and drops HOME, the least
        // read, while B stays.
        canals.getElement(A, false);
        canals.getElement(A, false);
        canals.getElement(B, false);
        MaxElementsListener max = (MaxElementsListener) canals.getEventListener(1);
        max.setMaxElements(2);
        try {
            canals.getElement(A, false);
        } finally {
            // The maximum is restored in the finally because this is the shared configured cache;
            // a limit of 2 left behind would evict elements in other tests.
            max.setMaxElements(1000);
        }
        assertNull(canals.getElement(HOME, false));
        assertNotNull(canals.getElement(B, false));
    }

    @Test
    void aConfiguredLruListenerEvictsTheLeastRecentlyRead() throws Exception {
        // Adds a cache named lru from the dps.lru properties to the same factory, so it can be
        // fetched by name right after.
        new PropertiesCacheConfigurator().doConfigure(CacheFactory.getInstance(), "dps.lru");
        Cache lru = cache("lru");
        assertTrue(lru.getEventListener(0) instanceof LRUListener);
        lru.getElement(A, true);
        // The pauses give each access a distinct time, so A's last read is later than B's and the
        // eviction does not hinge on equal timestamps.
        Thread.sleep(5);
        lru.getElement(B, true);
        Thread.sleep(5);
        lru.getElement(A, false);
        Thread.sleep(5);
        // Once the third element is added, B is dropped because it has gone longest without a
        // read; A survives thanks to its read at the third step.
        lru.getElement(HOME, true);
        assertNotNull(lru.getElement(HOME, false));
        assertNull(lru.getElement(B, false));
        assertNotNull(lru.getElement(A, false));
    }

    @Test
    void theShippedXslCacheDropsTheLeastReadNotTheOldest() {
        Cache xsl = cache("xsl");
        // Key 0 is built and then read again, so it has more reads than keys 1 to 100, which are
        // each built once.
        xsl.getElement("0", true);
        xsl.getElement("0", false);
        for (int i = 1; i <= 100; i++) {
            xsl.getElement(String.valueOf(i), true);
        }
        // Key 1 gets a second read; after 101 builds the map holds 100 entries and 0 is still
        // there, so the dropped entry was one read only once, not the oldest.
        xsl.getElement("1", false);
        assertEquals(100, xsl.getCacheMap()._getInternalMap().size());
        assertNotNull(xsl.getElement("0", false));
    }

    @Test
    void accessorSecondaryKeyAndDecacher() {
        Cache xsl = cache("xsl"), canals = cache("canals");
        // The two-argument read looks the element up through the pk accessor with value 7;
        // afterwards the same element is cached under the key 7.
        ElementXsl e = (ElementXsl) xsl.getElement("pk", "7");
        assertNotNull(e.getTemplate());
        assertSame(e, xsl.getElement("7", false));
        // An accessor name that the cache does not know yields null.
        assertNull(xsl.getElement("cap", "7"));
        // The resolver maps the name actualitat to A and any other name to null;
        // getElementBySecondaryPK then returns the element for that primary key, or null.
        canals.registerPKSolver("nom", new ICachePKSolver() {
            public Object getPK(Object nom) {
                return "actualitat".equals(nom) ? A : null;
            }

            public String getObjRef() {
                return "nom";
            }
        });
        assertEquals(A, ((ElementCanals) canals.getElementBySecondaryPK("nom", "actualitat")).getId());
        assertNull(canals.getElementBySecondaryPK("nom", "cap"));

        // Each Decacher call is reported to the registered listener, which records it in told;
        // because the listener answers true, the element or the whole cache is cleared and the
        // call returns true.
        Decacher d = Decacher.getInstance();
        IDecacherListener l = listener(true);
        d.registerDecacherListener(l);
        try {
            assertTrue(d.decache("canals", A, true));
            assertNull(canals.getElement(A, false));
            assertTrue(d.decache("xsl", "7", "pk"));
            assertNull(xsl.getElement("7", false));
            canals.getElement(B, true);
            assertTrue(d.cleanCache("canals"));
            assertNull(canals.getElement(B, false));
        } finally {
            // Unregistered in the finally so that the shared Decacher keeps no listener from this
            // test.
            d.removeEventListener(l);
        }
        // One entry per call, in order; the decache through the pk accessor is reported with the
        // key 7, not with the accessor name.
        assertEquals(Arrays.asList("canals:" + A, "xsl:7", "canals"), told);
    }

    @Test
    void decacheBySecondaryKeyFailsWhenAListenerRefuses() {
        cache("xsl").getElement("7", true);
        Decacher d = Decacher.getInstance();
        IDecacherListener l = listener(false);
        d.registerDecacherListener(l);
        try {
            // Because the listener answers false, decaching through the pk accessor returns false
            // and the element stays cached.
            assertFalse(d.decache("xsl", "7", "pk"));
        } finally {
            d.removeEventListener(l);
        }
        assertNotNull(cache("xsl").getElement("7", false));
    }
}
