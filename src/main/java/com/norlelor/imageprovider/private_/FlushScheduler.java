/*
 * Batches main-thread listeners and calls each of them once on a later main-looper pass, using a
 * single posted task. The lazily created singleton's listener set is touched only on the main
 * thread, which add, remove and the flush task each check.
 */
package com.norlelor.imageprovider.private_;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.afinal.utils.Preconditions;

import java.util.HashSet;
import java.util.Set;

public class FlushScheduler {
    private static FlushScheduler instance;
    private final Set<Listener> listeners = new HashSet<Listener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FlushScheduler getInstance() {
        if (instance == null) {
            instance = new FlushScheduler();
        }
        return instance;
    }

    // notifies every pending listener once on the main thread, then forgets them
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            checkMainThread();
            for (Listener l : listeners) {
                l.onFlush();
            }
            listeners.clear();
        }

    };

    private static void checkMainThread() {
        Preconditions.checkState(Looper.getMainLooper().getThread() == Thread
                .currentThread());
    }

    public void addListener(Listener listener) {
        checkMainThread();
        if (!listeners.add(listener)) {
            return;
        }
        // Only the add that turns an empty set into one entry posts flushTask, so later adds join
        // the same pending flush; a duplicate add posts nothing.
        if (listeners.size() == 1) {
            handler.post(flushTask);
        }
    }

    public void removeListener(Listener listener) {
        checkMainThread();
        // A listener removed before the flush runs is not notified.
        listeners.remove(listener);
    }

    public interface Listener {
        void onFlush();
    }
}
