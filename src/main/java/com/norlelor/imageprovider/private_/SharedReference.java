package com.norlelor.imageprovider.private_;

/**
 * Counts the references to one value. It starts at one; the releaser runs when the count drops
 * to zero, after which the value is gone.
 */
public class SharedReference<T> {
    private T value;
    private int refCount = 1;
    private final CloseListener<T> releaser;

    public SharedReference(T value, CloseListener<T> releaser) {
        this.value = value;
        this.releaser = releaser;
    }

    public synchronized T getValue() {
        return value;
    }

    public synchronized void addReference() {
        if (refCount <= 0) {
            throw new IllegalStateException("reference already released");
        }
        refCount++;
    }

    public void deleteReference() {
        T released;
        synchronized (this) {
            if (refCount <= 0 || --refCount > 0) {
                return;
            }
            released = value;
            value = null;
        }
        releaser.release(released);
    }
}
