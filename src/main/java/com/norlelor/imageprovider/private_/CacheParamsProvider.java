package com.norlelor.imageprovider.private_;

/**
 * Supplies a cache's size limit, low-memory state and disk-cache switch.
 */
public interface CacheParamsProvider {
    int getMaxSize();

    boolean isLowMemory();

    boolean isDiskCache();
}
