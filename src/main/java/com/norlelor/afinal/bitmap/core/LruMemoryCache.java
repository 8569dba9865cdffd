/*
 * Keeps a running size, the sum of sizeOf over all entries, which put and remove update under the
 * map lock. Each put then trims from the least recently used end. Subclasses override sizeOf to
 * weigh entries and entryRemoved to act on values that leave the map; that hook runs without
 * holding the lock.
 */
package com.norlelor.afinal.bitmap.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that keeps at most maxSize (in the units of sizeOf) and evicts the least recently used
 * entries first. All access to map is synchronized on map.
 */
public class LruMemoryCache<K, V> {
    /**
     * The final true selects access order, so every get moves its entry to the end and iteration
     * starts at the least recently used entry; because get changes the map, it is locked like the
     * writes.
     */
    protected final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);
    private final int maxSize;
    private int size;

    public LruMemoryCache(int maxSize) {
        // A zero or negative limit is rejected at construction.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    public final V get(K key) {
        synchronized (map) {
            return map.get(key);
        }
    }

    public final V put(K key, V value) {
        V previous;
        synchronized (map) {
            // On a replace the size first gains the new weight and then loses the old one;
            // replacing a weight of 3 with a weight of 5 nets +2.
            size += sizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }
        // Trimming runs after the lock is released; each pass retakes it, evicts one entry and
        // calls the hook outside it.
        trimToSize(maxSize);
        return previous;
    }

    public final V remove(K key) {
        V previous;
        synchronized (map) {
            previous = map.remove(key);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, null);
        }
        return previous;
    }

    private void trimToSize(int maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (map) {
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }
                Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
                // With access order, the first entry is the one used longest ago.
                Map.Entry<K, V> toEvict = it.next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                it.remove();
                size -= sizeOf(key, value);
            }
            entryRemoved(true, key, value, null);
        }
    }

    public final void evictAll() {
        // No size can be at or below -1, so the loop only stops once the map is empty.
        trimToSize(-1);
    }

    /**
     * Called outside the lock for each entry evicted (evicted true), removed or replaced.
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /**
     * With the default weight of 1, maxSize is a count of entries.
     */
    protected int sizeOf(K key, V value) {
        return 1;
    }
}
