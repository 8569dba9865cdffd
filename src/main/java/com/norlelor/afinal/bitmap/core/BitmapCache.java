/*
 * Keeps decoded bitmaps in a byte-sized LRU memory cache and keeps raw downloaded bytes in a disk
 * cache keyed by a 64-bit checksum of the url. A memory entry can be paired with a
 * CloseableReference in mReferences, and the LRU's entryRemoved hook closes that reference
 * whenever the memory cache drops the entry, which keeps the two maps in step. Readers get a copy
 * of the stored reference, or a new reference without a releaser when none is stored. Disk reads
 * and writes are serialized on the DiskCache object, and if DiskCache cannot be built the disk
 * methods do nothing.
 */
package com.norlelor.afinal.bitmap.core;

import com.norlelor.afinal.bitmap.core.memory.BitmapCounter;
import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.private_.BitmapCacheValue;
import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.private_.CacheValue;
import com.norlelor.imageprovider.private_.CloseListener;
import com.norlelor.imageprovider.private_.CloseableReference;
import com.norlelor.imageprovider.util.ImageLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory cache of decoded bitmaps (by memory key, sized in bytes) over a disk cache of the
 * downloaded bytes (by url). A memory entry may carry a reference, which the cache holds until
 * the entry leaves it.
 */
public class BitmapCache {
    private static final String TAG = "ImageProvider/BitmapCache";
    /**
     * Disk limits: at most 2500 entries and 50 MiB, which is 52,428,800 bytes.
     */
    private static final int DISK_CACHE_ENTRIES = 2500;
    private static final int DISK_CACHE_BYTES = 50 * 1024 * 1024;
    /**
     * Url bytes are taken as UTF-8, so the same url always gives the same key bytes whatever the
     * device's default charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Frees an ashmem bitmap once nobody holds it.
     */
    private static final CloseListener<CacheValue> ASHMEM_RELEASER = new CloseListener<CacheValue>() {
        @Override
        public void release(CacheValue value) {
            // The cast expects a BitmapCacheValue, which is what getCloseableImageReference4Dalvik
            // wraps.
            BitmapModel bitmapModel = ((BitmapCacheValue) value).getBitmapModel();
            // The bitmap is counted out before it is recycled; a recycled bitmap must not be drawn
            // again.
            BitmapCounter.getInstance().decrease(bitmapModel);
            if (bitmapModel.getBitmap() != null) {
                bitmapModel.getBitmap().recycle();
            }
        }
    };

    private final LruInBitmapMemoryCache<String, BitmapModel> mMemoryCache;
    /**
     * This map is read and written only inside synchronized (mReferences), including from
     * entryRemoved.
     */
    private final Map<String, CloseableReference<CacheValue>> mReferences = new HashMap<String, CloseableReference<CacheValue>>();
    /**
     * Stays null when DiskCache construction throws an IOException, so every disk method checks it
     * first.
     */
    private DiskCache mDiskCache;

    /**
     * memoryCacheSize is in bytes; a quarter of it again is kept for reusable bitmaps.
     */
    public BitmapCache(String diskCachePath, int memoryCacheSize) {
        // For example, a 16 MiB memory cache gives a 4 MiB pool; the max(1, ...) keeps the pool
        // size at least 1 for sizes under 4.
        LruBitmapPoolImpl.getInstance(Math.max(1, memoryCacheSize / 4));
        mMemoryCache = new LruInBitmapMemoryCache<String, BitmapModel>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapModel value) {
                // Entries are weighed in bitmap bytes, the same unit as memoryCacheSize.
                return Utils.getBitmapSize(value.getBitmap());
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapModel oldValue, BitmapModel newValue) {
                // Because of this hook, a key's old reference is closed during put, before
                // addToMemoryCache stores the new one, so a replaced entry never leaves its
                // reference open.
                super.entryRemoved(evicted, key, oldValue, newValue);
                CloseableReference<CacheValue> reference;
                synchronized (mReferences) {
                    reference = mReferences.remove(key);
                }
                // The reference is closed outside the lock, so a releaser that recycles bitmaps
                // does not run while mReferences is held.
                CloseableReference.closeQuietly(reference);
            }
        };
        try {
            mDiskCache = new DiskCache(diskCachePath, DISK_CACHE_ENTRIES, DISK_CACHE_BYTES, false);
        } catch (IOException e) {
            ImageLog.error(TAG, "disk cache unavailable at " + diskCachePath, e);
        }
    }

    public static CloseableReference<CacheValue> getCloseableImageReference4Art(BitmapModel bitmapModel) {
        // Made without a releaser, unlike the Dalvik variant, which frees through ASHMEM_RELEASER.
        return CloseableReference.<CacheValue>of(new BitmapCacheValue(bitmapModel));
    }

    public static CloseableReference<CacheValue> getCloseableImageReference4Dalvik(BitmapModel bitmapModel) {
        return CloseableReference.<CacheValue>of(new BitmapCacheValue(bitmapModel), ASHMEM_RELEASER);
    }

    /**
     * The cache takes over the reference (which may be null); a previous entry's is closed.
     */
    public void addToMemoryCache(String key, BitmapModel bitmapModel, CloseableReference<CacheValue> reference) {
        // Rejected input still has its reference closed, because the caller handed ownership over
        // with it.
        if (key == null || bitmapModel == null || bitmapModel.getBitmap() == null) {
            CloseableReference.closeQuietly(reference);
            return;
        }
        // put may evict other entries or replace this key, and either case closes their references
        // through entryRemoved.
        mMemoryCache.put(key, bitmapModel);
        synchronized (mReferences) {
            // The entry may already be gone or replaced by the time the lock is taken, so the
            // reference is kept only while this same bitmap is still cached under the key.
            if (mMemoryCache.get(key) == bitmapModel && reference != null) {
                mReferences.put(key, reference);
                return;
            }
        }
        // Also reached for a null reference, or when the entry did not stay in the cache, so
        // ownership never leaks.
        CloseableReference.closeQuietly(reference);
    }

    /**
     * A new reference to the cached bitmap, which the caller must close; null on a miss.
     */
    public CloseableReference<CacheValue> getCloseableReferenceFromMemoryCache(String key) {
        BitmapModel bitmapModel = mMemoryCache.get(key);
        if (bitmapModel == null || bitmapModel.getBitmap() == null) {
            return null;
        }
        synchronized (mReferences) {
            CloseableReference<CacheValue> reference = mReferences.get(key);
            if (reference != null) {
                // The caller gets its own handle to close, while the cache keeps the stored one.
                return reference.copyOrNull();
            }
        }
        // No reference was stored for this key, so a fresh one is built around the cached bitmap.
        return getCloseableImageReference4Art(bitmapModel);
    }

    /**
     * Stores the url bytes followed by the data, so a lookup can tell colliding keys apart.
     */
    public void addToDiskCache(String url, byte[] data) {
        if (mDiskCache == null || url == null || data == null) {
            return;
        }
        // The same UTF-8 bytes feed both the checksum and the stored prefix, which is what lets
        // getImageData compare them byte for byte.
        byte[] key = url.getBytes(UTF8);
        synchronized (mDiskCache) {
            try {
                // Failures are logged and swallowed, so a failed write only costs a later miss.
                mDiskCache.insert(crc64(key), key, data);
            } catch (IOException | RuntimeException e) {
                ImageLog.error(TAG, "addToDiskCache failed, url=" + url, e);
            }
        }
    }

    /**
     * On a hit, buffer holds the data from offset for length bytes.
     */
    public boolean getImageData(String url, BytesBufferPool.BytesBuffer buffer) {
        if (mDiskCache == null || url == null) {
            return false;
        }
        byte[] key = url.getBytes(UTF8);
        DiskCache.LookupRequest request = new DiskCache.LookupRequest();
        request.key = crc64(key);
        // The lookup fills this array, and the array it ends with is written back to buffer.data
        // below, so a replaced array reaches the caller.
        request.buffer = buffer.data;
        request.keyLength = key.length;
        try {
            synchronized (mDiskCache) {
                if (!mDiskCache.lookup(request)) {
                    return false;
                }
            }
        } catch (IOException e) {
            ImageLog.error(TAG, "getImageData failed, url=" + url, e);
            return false;
        }
        // A record shorter than the url cannot start with it, so it counts as a miss.
        if (request.length < key.length) {
            return false;
        }
        // An equal checksum alone is not trusted: the stored prefix must match the url byte for
        // byte, so two urls sharing a crc64 never return each other's data.
        for (int i = 0; i < key.length; i++) {
            if (request.buffer[i] != key[i]) {
                return false;
            }
        }
        buffer.data = request.buffer;
        // For example, a 30-byte url with a 1030-byte record gives offset 30 and length 1000.
        buffer.offset = key.length;
        buffer.length = request.length - key.length;
        return true;
    }

    private static long crc64(byte[] bytes) {
        // Bitwise CRC-64 that starts with all bits set and applies no final inversion; each byte
        // is folded in with eight shift steps, lowest bit first.
        long crc = -1L;
        for (byte b : bytes) {
            // The & 0xff stops sign extension, so a byte such as 0xC3 is mixed in as 195 rather
            // than -61.
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0x9a6c9329ac4bc9b5L : 0);
            }
        }
        return crc;
    }
}
