package com.norlelor.afinal.bitmap.core;

import com.norlelor.imageprovider.private_.BitmapModel;

import java.util.LinkedHashMap;

/**
 * Bitmaps that left the memory cache, kept by url for their memory to be reused.
 */
public class LruBitmapPool extends LruMemoryCache<String, BitmapModel> {

    public LruBitmapPool(int maxSize) {
        super(maxSize);
    }

    /**
     * The backing map; iterate it only while holding its lock.
     */
    public LinkedHashMap<String, BitmapModel> getPool() {
        return map;
    }
}
