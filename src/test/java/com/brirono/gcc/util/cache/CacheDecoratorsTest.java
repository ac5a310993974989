/*
 * Exercises three wrappers around CacheBasica through the common CacheIfc: a size-bounded one, an
 * expiring one and a locking one. Each test builds its wrapper over a fresh CacheBasica and calls
 * initialize with Properties before any put or get. The wrapper's limit comes from those
 * properties. Cached values are lambdas whose getLength returns the given int, so a value's size
 * is exactly the number passed to obj.
 */
package com.brirono.gcc.util.cache;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.exception.ExpiredException;
import com.brirono.gcc.util.CacheableIfc;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class CacheDecoratorsTest {

    /**
     * The length is both the entry's size under the memory limit and a marker that identifies the
     * entry when it is read back.
     */
    static CacheableIfc obj(int len) {
        return () -> len;
    }

    static Properties props(String k, String v) {
        Properties p = new Properties();
        p.setProperty(k, v);
        return p;
    }

    @Test
    void memoryDecoratorEvictsTheOldestAndCountsARepeatedKeyOnce() throws Throwable {
        CacheIfc cache = new CacheMemoryDecorator(new CacheBasica());
        // A limit of 100 fits two entries of 40 (80) but not three (120).
        cache.initialize(props(CacheMemoryDecorator.NAME_MAXSIZE, "100"));
        CacheableIfc a = obj(40);
        // the same key again replaces its size instead of adding it
        cache.put("a", a);
        cache.put("a", a);
        cache.put("a", a);
        // After b the total is 40 + 40 = 80, so nothing is evicted yet.
        cache.put("b", obj(40));
        assertSame(a, cache.get("a"));
        assertNotNull(cache.get("b"));
        // The pause gives the next read of a a later time than the reads of b, so b becomes the
        // entry accessed longest ago.
        Thread.sleep(2);
        cache.get("a");
        // c raises the total to 120, over the limit of 100; dropping b brings it back to 80 while
        // a survives.
        cache.put("c", obj(40));
        assertNull(cache.get("b"));
        assertSame(a, cache.get("a"));
        // An entry of 500 exceeds the whole limit on its own, so it is not kept; c is still
        // present at the end, so refusing it evicted nothing.
        cache.put("huge", obj(500));
        assertNull(cache.get("huge"));
        // putting a held key again evicts no other entry when the total still fits
        Thread.sleep(2);
        cache.get("a");
        cache.put("a", a);
        assertNotNull(cache.get("c"));
    }

    @Test
    void timeoutDecoratorThrowsExpiredWithTheObject() throws Throwable {
        CacheIfc cache = new CacheTimeoutDecorator(new CacheBasica());
        // The 10 ms pause below outlasts a timeout of 1.
        cache.initialize(props(CacheTimeoutDecorator.NAME_TIMEOUT, "1"));
        CacheableIfc a = obj(1);
        cache.put("a", a);
        Thread.sleep(10);
        // An expired read throws instead of returning null, and the exception carries the stale
        // object itself.
        ExpiredException e = assertThrows(ExpiredException.class, () -> cache.get("a"));
        assertSame(a, e.getExpiredObject());
        // A key that was never put gives null, not ExpiredException.
        assertNull(cache.get("none"));
    }

    @Test
    void lockDecoratorLetsTwoThreadsWork() throws Throwable {
        CacheIfc cache = new CacheLockDecorator(new CacheBasica());
        cache.initialize(new Properties());
        // The worker writes t0..t199 while the main thread writes and reads m0..m199, so both
        // threads use the cache at the same time.
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    cache.put("t" + i, obj(i));
                }
            } catch (Throwable ex) {
                throw new RuntimeException(ex);
            }
        });
        t.start();
        for (int i = 0; i < 200; i++) {
            cache.put("m" + i, obj(i));
            cache.get("m" + i);
        }
        // join waits at most 5 s; a thread still alive afterwards would mean the two threads
        // blocked each other.
        t.join(5000);
        assertFalse(t.isAlive());
        // obj(7) was stored under t7, so a length of 7 shows the worker's writes landed; remove
        // returns the removed entry, and the later get confirms it is gone.
        assertEquals(7, cache.get("t7").getLength());
        assertEquals(7, cache.remove("m7").getLength());
        assertNull(cache.get("m7"));
    }
}
