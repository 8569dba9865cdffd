package com.norlelor.imageprovider.private_;

/**
 * Frees a value once the last reference to it is closed.
 */
public interface CloseListener<T> {
    void release(T value);
}
