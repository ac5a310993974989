/*
 * Lets many threads read at once, or one thread write. Each readLock or writeLock is released by
 * one done() from the same thread, and readCounts keeps each thread's read count so that done()
 * releases only what that thread holds.
 */
package com.brirono.gcc.util.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Bloqueo de lectura/escritura: varios lectores a la vez o un solo escritor.
 * done() libera lo que tiene el hilo que lo llama.
 */
public class ReadWriteLock {

    private int readers = 0;
    private Thread writer = null;
    private final Map readCounts = new HashMap();

    public synchronized void readLock() throws InterruptedException {
        while (writer != null && writer != Thread.currentThread()) {
            wait();
        }
        readers++;
        Integer c = (Integer) readCounts.get(Thread.currentThread());
        readCounts.put(Thread.currentThread(), Integer.valueOf(c == null ? 1 : c.intValue() + 1));
    }

    public synchronized void writeLock() throws InterruptedException {
        // This also waits on the caller's own read locks, so a reader must release them before
        // asking to write.
        while (writer != null || readers > 0) {
            wait();
        }
        writer = Thread.currentThread();
    }

    public synchronized void done() {
        Thread t = Thread.currentThread();
        if (writer == t) {
            writer = null;
        } else {
            Integer c = (Integer) readCounts.get(t);
            // A thread that holds neither lock returns here without notifying anyone.
            if (c == null) {
                return;
            }
            readers--;
            if (c.intValue() == 1) {
                readCounts.remove(t);
            } else {
                readCounts.put(t, Integer.valueOf(c.intValue() - 1));
            }
        }
        notifyAll();
    }
}
