package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.base.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool bitmap tasks run on. Tasks queued on the pool wait in mWaitingQueue; tasks past their
 * start are tracked in mRunningQueue so they can be deprecated.
 */
public class BitmapThreadPool {
    private static final int POOL_SIZE = 4;
    private final LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();
    protected final ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L, TimeUnit.MILLISECONDS, mQueue);
    protected final WaitingQueue mWaitingQueue = new WaitingQueue();
    protected final RunningQueue mRunningQueue = new RunningQueue();

    protected class WaitingQueue {
        /**
         * Drops every waiting task; false when the pool no longer runs.
         */
        public boolean clear() {
            mQueue.clear();
            return !mThreadPoolExecutor.isShutdown();
        }

        public void remove(ImageRequest request) {
            for (Runnable r : mQueue) {
                if (r instanceof BitmapHttpTask && ((BitmapHttpTask) r).isEquals(request)) {
                    mQueue.remove(r);
                }
            }
        }

        public void remove(String url) {
            for (Runnable r : mQueue) {
                if (r instanceof BitmapHttpTask && ((BitmapHttpTask) r).isEquals(url)) {
                    mQueue.remove(r);
                }
            }
        }
    }

    protected static class RunningQueue {
        private final List<Runnable> tasks = new ArrayList<Runnable>();

        public synchronized void add(Runnable task) {
            tasks.add(task);
        }

        public synchronized void remove(Runnable task) {
            tasks.remove(task);
        }

        /**
         * Deprecates every running task, so each ends with onError instead of delivering.
         */
        public synchronized void shutdown(ThreadPoolExecutor executor) {
            for (Runnable task : tasks) {
                if (task instanceof BitmapHttpTask) {
                    ((BitmapHttpTask) task).deprecate();
                }
            }
            tasks.clear();
        }
    }
}
