/*
 * Memory cache that hands evicted bitmaps to the shared bitmap pool for reuse. The constructor
 * reads the pool through LruBitmapPoolImpl.get(), so LruBitmapPoolImpl.getInstance must be called
 * first.
 */
package com.norlelor.afinal.bitmap.core;

import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.util.ImageLog;

public class LruInBitmapMemoryCache<K, V> extends LruMemoryCache<K, V> {
    private final static String TAG = "LruInBitmapMemoryCache";

    private LruBitmapPool bitmapPool;

    public LruInBitmapMemoryCache(int maxSize) {
        super(maxSize);
        bitmapPool = LruBitmapPoolImpl.get().getPool();
    }

	@Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        if(ImageLog.enabled) {
            ImageLog.d(TAG, String.format("entryRemoved,evicted=%b,key=%s", evicted, (key != null ? key.toString() : "")));
        }
        // Only evictions move an entry; explicit removal or replacement does not. The value must
        // also be a recyclable BitmapModel with a String key.
        if(bitmapPool != null && evicted && oldValue instanceof BitmapModel && key instanceof String) {
            if (((BitmapModel) oldValue).isRecyclable()) {
                bitmapPool.put((String) key, (BitmapModel) oldValue);
            }
        }
    }
}
