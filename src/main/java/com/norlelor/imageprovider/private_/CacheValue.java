package com.norlelor.imageprovider.private_;

import java.io.Closeable;

/**
 * A value held through a CloseableReference by the caches and the callers.
 */
public interface CacheValue extends Closeable {
}
